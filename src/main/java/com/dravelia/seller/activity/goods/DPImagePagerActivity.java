/*
 * Shows a full-screen, swipeable gallery of the image URLs passed in the "goodImages" extra. It
 * opens at the "position" extra, or at the page saved before the activity was recreated. The inner
 * adapter inflates one zoomable page per URL and loads it through FinalBitmap, with a bundled
 * default picture in both placeholder slots. The current page is saved in onSaveInstanceState and
 * read back in onCreate, so recreation keeps the same image on screen.
 */
package com.dravelia.seller.activity.goods;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dravelia.seller.R;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.views.DPCirclePageIndicatorForHackyViewPager;
import com.dravelia.seller.views.DPHackyViewPager;
import com.dravelia.seller.views.DPPageIndicatorForHackyViewPager;
import com.dravelia.seller.views.DPPhotoViewForHackyViewPager;

import java.util.ArrayList;

public class DPImagePagerActivity extends Activity {

    private static final String STATE_POSITION = "STATE_POSITION";

    /**
     * Static reference to the running gallery, cleared in onDestroy only when it still points to
     * this instance.
     */
    public static Activity instance;

    private DPHackyViewPager viewPager;

    private ArrayList<String> imageUrls;

    private DPPageIndicatorForHackyViewPager viewPagerIndicator;

    private int pagerPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ac_image_pager);

        instance = this;

        // getCount reads this list's size, so the adapter throws a null error when the extra is
        // missing.
        imageUrls = getIntent().getStringArrayListExtra("goodImages");

        pagerPosition = getIntent().getIntExtra("position", 0);

        // A saved page index overrides the extra, so recreation returns to the image that was
        // showing.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        setUI();
    }

    private void setUI() {

        viewPager = (DPHackyViewPager) findViewById(R.id.pager);

        viewPager.setAdapter(new ImagePagerAdapter(imageUrls, this));

        viewPager.setCurrentItem(pagerPosition);

        viewPagerIndicator = (DPCirclePageIndicatorForHackyViewPager) findViewById(R.id.indicator);

        // The dot indicator is bound to the pager only when the position is not -1.
        if (pagerPosition != -1) {
            viewPagerIndicator.setViewPager(viewPager);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<String> imageUrls;

        private LayoutInflater inflater;
        // 获得一张默认的图片
        private Bitmap defaultBitmap;

        ImagePagerAdapter(ArrayList<String> images, Context context) {
            this.imageUrls = images;
            // Decoded once per adapter and reused on every page as both placeholder arguments to
            // display.
            defaultBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.seller_img_notice_default);
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            // Each page is inflated without being attached, then added to the pager and returned.
            // isViewFromObject can therefore match a page to its object by equality with the view.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view,false);
            // 可缩放的图片容器
            final DPPhotoViewForHackyViewPager pictureContainerIV = (DPPhotoViewForHackyViewPager) imageLayout.findViewById(R.id.image);

            FinalBitmap.create(DPImagePagerActivity.this).display(pictureContainerIV,imageUrls.get(position), defaultBitmap, defaultBitmap);
            ((ViewPager) view).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // The adapter saves no state of its own; the activity saves the page index instead.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
}
