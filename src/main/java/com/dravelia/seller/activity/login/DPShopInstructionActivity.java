/*
 * Shows a four-page introduction after a shop's first successful login. The "shopInfoSuccess"
 * preference gates it. While that preference is false, initViewPager fills the header with the
 * shop's level, stars, icon and name from preferences and installs the pager adapter; the
 * preference is then set to true. On any later launch the layout appears but nothing is populated.
 * The last page offers the workbench or new-user help, and Back always leads to DPChiefActivity.
 */
package com.dravelia.seller.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.adapter.DPShopInstructionAdapter;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.views.DPRoundedImageView;
import com.dravelia.seller.views.DPShopLevelLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class DPShopInstructionActivity extends Activity {

    private static final String TAG = DPShopInstructionActivity.class.getSimpleName();
    private DPRoundedImageView shopIconIv;
    private TextView shopNameTv;
    private DPShopLevelLinearLayout shopLevelLl;
    private ViewPager viewPager;
    private View view1, view2, view3, view4;
    private List<View> viewList;
    private Button workBenchBtn, newHelpBtn;
    private LayoutInflater inflater;
    private DPShopInstructionAdapter shopInstructionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_instruction_layout);
        if (null != getActionBar()) {
            // This is a plain Activity, not DPParentActivity, so its action bar is hidden
            // directly.
            getActionBar().hide();
        }
        // 店铺第一次登陆成功
        boolean shopInfoSuccess = DPSharedPreferences.getInstance(this).getBooleanValue("shopInfoSuccess");
        if (!shopInfoSuccess) {
            initViewPager();
            // The preference is written only after initViewPager returns, so the pages are built
            // at most once per install unless the preference is cleared.
            DPSharedPreferences.getInstance(this).putBooleanValue("shopInfoSuccess", true);
        }
    }

    private void initViewPager() {
        inflater = LayoutInflater.from(this);

        // 获取引用
        shopIconIv = (DPRoundedImageView) findViewById(R.id.shop_instruction_shop_icon);
        shopNameTv = (TextView) findViewById(R.id.shop_instruction_shop_name_tv);
        shopLevelLl = (DPShopLevelLinearLayout) findViewById(R.id.shop_instruction_xin_ll);
        viewPager = (ViewPager) findViewById(R.id.shop_instruction_view_pager);

        // 获取要加入viewPager的四个View的引用
        view1 = inflater.inflate(R.layout.shop_instruction_view_one, null);
        view2 = inflater.inflate(R.layout.shop_instruction_view_two, null);
        view3 = inflater.inflate(R.layout.shop_instruction_view_three, null);
        view4 = inflater.inflate(R.layout.shop_instruction_view_four, null);
        // 获取view4的进入工作台->Button和查看新手帮助->Button
        workBenchBtn = (Button) view4.findViewById(R.id.go_to_workbench_btn);
        newHelpBtn = (Button) view4.findViewById(R.id.go_to_new_help_btn);

        // 将四个View加入viewList
        viewList = new ArrayList<View>();
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        viewList.add(view4);

        // 初始化店铺信息
        // 获取店铺等级
        String shopLevel = DPSharedPreferences.getInstance(this).getStringDefaultValue("shop_level"
                + DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"));
        // 获取店铺星级
        String shopStars = DPSharedPreferences.getInstance(this).getStringDefaultValue("shop_stars"
                + DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"));

        // A non-numeric stored value such as "x" makes parseInt throw; the exception is logged and
        // setLevelAndStars is skipped entirely. A missing or empty value falls back to 1.
        try {
            // 默认店铺星级等级为1
            int shopLevePar = 1, shopStarsPlr = 1;
            if (shopLevel != null && !"".equals(shopLevel)) {
                // String to int
                shopLevePar = Integer.parseInt(shopLevel);
            }
            if (shopStars != null && !"".equals(shopStars)) {
                // String to int
                shopStarsPlr = Integer.parseInt(shopStars);
            }
            // 设置店铺等级和星级
            shopLevelLl.setLevelAndStars(shopLevePar, shopStarsPlr, this);
        } catch (Exception e) {
            DPLog.d(TAG, e.toString());
        }

        // 获取店铺Icon并设置
        String shopIconPath = DPSharedPreferences.getInstance(this).getStringDefaultValue("icon");
        // With no stored icon path, the image view keeps its layout default. Otherwise FinalBitmap
        // loads the path, showing the same placeholder while loading and on failure.
        if (shopIconPath != null && !shopIconPath.equals("")) {
            FinalBitmap fb = FinalBitmap.create(this);
            fb.configLoadfailImage(R.drawable.seller_img_notice_default).configLoadingImage(
                    R.drawable.seller_img_notice_default);
            fb.display(shopIconIv, shopIconPath);
        }

        // 获取店铺名称并设置
        String shopName = DPSharedPreferences.getInstance(this).getStringDefaultValue("shop_name"
                + DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"));
        if (shopName != null && !shopName.equals("")) {
            // The 20sp size applies only when a name exists; otherwise the layout's text and size
            // remain.
            shopNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
            shopNameTv.setText(shopName);
        }

        //进入工作台
        workBenchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DPShopInstructionActivity.this, DPChiefActivity.class);
                // Opening the workbench does not finish this activity, so Back from there returns
                // here.
                startActivity(intent);
            }
        });
        //新手帮助页面
        newHelpBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DPShopInstructionActivity.this, DPNewHelpActivity.class);
                // The "fromGuide" flag tells DPNewHelpActivity it was opened from this guide.
                intent.putExtra("flag", "fromGuide");
                startActivity(intent);
            }
        });

        //自定义shopInstructionAdapter
        if (shopInstructionAdapter == null) {
            shopInstructionAdapter = new DPShopInstructionAdapter(viewList);
            viewPager.setAdapter(shopInstructionAdapter);
        } else {
            shopInstructionAdapter.updateData(viewList);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is replaced: it opens DPChiefActivity, finishes this screen and consumes the key.
        // Other keys use the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent intent = new Intent(this, DPChiefActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
