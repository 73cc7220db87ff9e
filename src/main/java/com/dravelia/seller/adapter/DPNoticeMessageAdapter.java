/*
 * Shows system notice messages, each row holding a relative publish time, the notice title and an
 * image loaded through FinalBitmap. A null list is treated as empty, and the list can be swapped
 * through the setter. Image caching uses the notice directory from DPResourceUtil when it is
 * available; otherwise FinalBitmap keeps its own default disk cache location.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPNoticeMessageModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.utils.DPResourceUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 系统消息的adapter
 */
public class DPNoticeMessageAdapter extends BaseAdapter {
    private static final String TAG = DPNoticeMessageAdapter.class
            .getSimpleName();
    private Context mContext;
    private ArrayList<DPNoticeMessageModel> mNoticeMessageList;

    /**
     * Returns the list reference the adapter is reading, so changes to it show on the next redraw.
     */
    public ArrayList<DPNoticeMessageModel> getmNoticeMessageList() {
        return mNoticeMessageList;
    }

    public void setmNoticeMessageList(
            ArrayList<DPNoticeMessageModel> mNoticeMessageList) {
        // Swaps the reference without notifying; the caller must call notifyDataSetChanged.
        this.mNoticeMessageList = mNoticeMessageList;
    }

    public DPNoticeMessageAdapter(Context context,
            ArrayList<DPNoticeMessageModel> list) {
        super();
        this.mContext = context;
        this.mNoticeMessageList = list;

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be set up before any data arrives.
        return mNoticeMessageList != null ? mNoticeMessageList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mNoticeMessageList != null ? mNoticeMessageList.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates a new row only when no recycled view is given; otherwise the cached holder is
        // reused and refilled below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.seller_notice_message_simple_item, null);
            viewHolder.noticeMessageTime = (TextView) convertView
                    .findViewById(R.id.notice_message_time);
            viewHolder.noticeContent = (TextView) convertView
                    .findViewById(R.id.notice_message_content);
            viewHolder.noticieImg = (ImageView) convertView
                    .findViewById(R.id.notice_message_imge);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With a null list the recycled row is returned unchanged.
        if (mNoticeMessageList != null) {
            DPNoticeMessageModel noticeMessageItem = mNoticeMessageList
                    .get(position);
            // 设置消息发布日期
            viewHolder.noticeMessageTime.setText(DPResourceUtil
                    .getDateFormatCompare(
                            mContext,
                            new Date(noticeMessageItem.getPublishDate()
                                    .longValue())));

            // 设置消息内容
            viewHolder.noticeContent.setText(noticeMessageItem.getNoticeTitle());
            // The notice directory is looked up again on each bind, so a directory that appears
            // later is used from then on.
            String mSavePath = DPResourceUtil.getNoticeUserFile() == null ? null
                    : DPResourceUtil.getNoticeUserFile().getAbsolutePath();
            // A null or empty path leaves the disk cache location unset; both branches otherwise
            // use the same placeholder, failure image and cache settings.
            if (mSavePath == null || mSavePath.equals("")) {
                FinalBitmap
                        .create(mContext)
                        .configLoadingImage(R.drawable.seller_img_notice_default)
                        .configLoadfailImage(
                                R.drawable.seller_img_notice_default)
                        .configMemoryCachePercent(0.3f).configDiskCacheSize(30)
                        .display(viewHolder.noticieImg,
                                noticeMessageItem.getImg());
            } else {
                // The disk cache path is set to the notice directory before display, so the image
                // is cached there.
                FinalBitmap
                        .create(mContext)
                        .configDiskCachePath(mSavePath)
                        .configLoadingImage(R.drawable.seller_img_notice_default)
                        .configLoadfailImage(
                                R.drawable.seller_img_notice_default)
                        .configMemoryCachePercent(0.3f).configDiskCacheSize(30)
                        .display(viewHolder.noticieImg,
                                noticeMessageItem.getImg());
            }
        }
        return convertView;
    }

    /**
     * Static, so each holder carries no reference to the adapter; it keeps the row's three views.
     */
    private static class ViewHolder {
        public TextView noticeMessageTime;
        public TextView noticeContent;
        public ImageView noticieImg;
    }

}
