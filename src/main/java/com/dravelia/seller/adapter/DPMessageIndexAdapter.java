/*
 * Feeds a message index list in which every entry is drawn as one of five row kinds chosen by its
 * show type: order, notice, mass chat, new customer or chat. getItemViewType is consulted both
 * when inflating a fresh row and when casting a recycled row's tag, so the holder class always
 * matches the layout. getViewTypeCount lets the list view keep a separate recycle pool per kind.
 * The avatar cache folder is resolved once in the constructor and used only by chat rows. The
 * new-customer badge reads its count from DPSharedPreferences instead of from the message item.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPMessageIndex;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.views.DPRoundedImageView;

import java.util.ArrayList;

public class DPMessageIndexAdapter extends BaseAdapter {
	
	private static final String TAG = DPMessageIndexAdapter.class.getSimpleName();
    private ArrayList<DPMessageIndex> mMessageList;
    private Context mContext;
    /**
     * Absolute path of the folder from DPResourceUtil.getChatIconFile, or null when that returns
     * null. Chat rows use it as the avatar disk cache path when it is non-empty.
     */
    private String mSavePath;
    
	public ArrayList<DPMessageIndex> getmMessageList() {
		return mMessageList;
	}

	/**
	 * Only swaps the reference; the list view redraws with the new entries after
	 * notifyDataSetChanged is called on this adapter.
	 */
	public void setmMessageList(ArrayList<DPMessageIndex> mMessageList) {
		this.mMessageList = mMessageList;
	}
    
    public DPMessageIndexAdapter(Context context, ArrayList<DPMessageIndex> messageList) {
    	this.mContext = context;
    	this.mMessageList = messageList;
    	if(DPResourceUtil.getChatIconFile() == null){
    		mSavePath = null;
    	}else{
    		mSavePath = DPResourceUtil.getChatIconFile().getAbsolutePath();
    	}
    }

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list view asks for no view or item in that state.
		return mMessageList != null ? mMessageList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mMessageList != null ? mMessageList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id changes when entries before it are
		// added or removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// With a count of 5, the list view requires every value from getItemViewType to lie from 0
		// to 4, so getShowType must stay in that range.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// A missing list or entry maps to 3, which falls to the chat layout and BottomHolder in
		// getView.
		return (mMessageList == null || mMessageList.get(position) == null) ? 3 : mMessageList.get(position).getShowType();
	}

	// View types: 0 order, 1 notice, 2 mass chat, 4 new customer, anything else chat
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeaderHolder headerHolder = null;
		MiddleHolder middleHolder = null;
		BottomHolder bottomHolder = null;
		MassChatHolder massChatHolder = null;
		NewCustomerHolder newCustomerHolder = null;
		
		// The view type decides which layout is inflated and which holder is stored as the tag;
		// each type has its own holder class.
		if(convertView == null){
			if(getItemViewType(position) == 1){
				middleHolder = new MiddleHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.message_type_notice, null);
				middleHolder.noticeNum = (TextView) convertView.findViewById(R.id.message_type_notice_num);
				middleHolder.noticeTime = (TextView) convertView.findViewById(R.id.message_type_notice_time);
				middleHolder.noticeContent = (TextView) convertView.findViewById(R.id.message_type_notice_content);
				convertView.setTag(middleHolder);
			}else if(getItemViewType(position) == 0){
				headerHolder = new HeaderHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.message_type_order, null);
				headerHolder.messageNum = (TextView) convertView.findViewById(R.id.message_type_order_num);
				headerHolder.messageContent = (TextView) convertView.findViewById(R.id.message_type_order_content);
				headerHolder.messageTime = (TextView) convertView.findViewById(R.id.message_type_order_time);
				convertView.setTag(headerHolder);
			}else if(getItemViewType(position) == 2){
				massChatHolder = new MassChatHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.message_type_masschat, null);
				massChatHolder.massChatContent = (TextView)convertView.findViewById(R.id.message_type_masschat_content);
				massChatHolder.massChatTime = (TextView)convertView.findViewById(R.id.message_type_masschat_time);
				convertView.setTag(massChatHolder);
			}else if(getItemViewType(position) == 4){
				newCustomerHolder = new NewCustomerHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.message_new_customer, null);
				newCustomerHolder.newCustomerLl = (LinearLayout) convertView.findViewById(R.id.message_new_customer_ll);
				newCustomerHolder.newCustomeTv = (TextView)convertView.findViewById(R.id.new_customer_tv);
				newCustomerHolder.newCustomeCountTv = (TextView)convertView.findViewById(R.id.message_type_new_custom_num);
				convertView.setTag(newCustomerHolder);
			}else{
				bottomHolder = new BottomHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.message_type_chat, null);
				bottomHolder.chatNum = (TextView) convertView.findViewById(R.id.message_chat_num);
				bottomHolder.chatContent = (TextView) convertView.findViewById(R.id.message_chat_content);
				bottomHolder.chatUser = (TextView) convertView.findViewById(R.id.message_chat_name);
				bottomHolder.chatTime = (TextView) convertView.findViewById(R.id.message_chat_time);
				bottomHolder.chatImage = (DPRoundedImageView) convertView.findViewById(R.id.message_chat_img);
				convertView.setTag(bottomHolder);
			}
		}else{
			// The list view passes back only a recycled view of the same type, so the tag cast
			// matches the holder that was stored at inflation. If a position's type changed
			// without a refresh, the cast would meet the wrong holder class and throw
			// ClassCastException.
			if(getItemViewType(position) == 0){
				headerHolder = (HeaderHolder) convertView.getTag();
			}else if(getItemViewType(position) == 1){
				middleHolder = (MiddleHolder) convertView.getTag();
			}else if(getItemViewType(position) == 2){
				massChatHolder = (MassChatHolder)convertView.getTag();
			}else if(getItemViewType(position) == 4){
				newCustomerHolder = (NewCustomerHolder)convertView.getTag();
			}else{
				bottomHolder = (BottomHolder) convertView.getTag();
			}
		}
		
		// Binding is skipped for a null entry, leaving the row's views untouched.
		if(mMessageList != null && mMessageList.get(position) != null){
			Log.d(TAG, "this is get");
			DPMessageIndex messageItem = mMessageList.get(position);
			if(getItemViewType(position) == 0){
				// Unread badge: a count above 0 shows it, capped at 99, so 150 unread shows "99".
				// A count of 0 or less hides it with INVISIBLE, which keeps its space so the
				// neighbouring views do not shift.
				if(messageItem.getNewMessageCount() > 0){
					headerHolder.messageNum.setVisibility(View.VISIBLE);
					if(messageItem.getNewMessageCount() > 99){
						headerHolder.messageNum.setText(String.valueOf(99));
					}else{
						headerHolder.messageNum.setText(String.valueOf(messageItem.getNewMessageCount()));
					}
				}else{
					headerHolder.messageNum.setVisibility(View.INVISIBLE);
				}
				
				// Time and content are set only when present; the time goes through
				// DPResourceUtil.getDateFormatCompare with the context before display.
				if(messageItem.getLastMessageTime() != null){
					headerHolder.messageTime.setText(DPResourceUtil.getDateFormatCompare(mContext, messageItem.getLastMessageTime()));
				}
				if(messageItem.getLastMessageContent() != null){
					headerHolder.messageContent.setText(messageItem.getLastMessageContent());
				}
			}else if(getItemViewType(position) == 1){
				// Notice rows use the same badge rule as order rows: shown above 0 and capped at
				// 99.
				if(messageItem.getNewMessageCount() > 0){
					middleHolder.noticeNum.setVisibility(View.VISIBLE);
					if(messageItem.getNewMessageCount() > 99){
						middleHolder.noticeNum.setText(String.valueOf(99));
					}else{
						middleHolder.noticeNum.setText(String.valueOf(messageItem.getNewMessageCount()));
					}
				}else{
					middleHolder.noticeNum.setVisibility(View.INVISIBLE);
				}
				
				if(messageItem.getLastMessageTime() != null){
					middleHolder.noticeTime.setText(DPResourceUtil.getDateFormatCompare(mContext, messageItem.getLastMessageTime()));
				}
				if(messageItem.getLastMessageContent() != null){
					middleHolder.noticeContent.setText(messageItem.getLastMessageContent());
				}
			}else if(getItemViewType(position) == 2){
				// Mass chat rows have no badge, only the latest time and content.
				if(messageItem.getLastMessageTime() != null){
					massChatHolder.massChatTime.setText(DPResourceUtil.getDateFormatCompare(mContext, messageItem.getLastMessageTime()));
				}
				if(messageItem.getLastMessageContent() != null){
					massChatHolder.massChatContent.setText(messageItem.getLastMessageContent());
				}
			}else if(getItemViewType(position) == 4){
				// The label is fixed, and the count comes from the shared preference key
				// get_friends_count rather than from the message item. A stored 5 shows "5", while
				// 0 hides the badge.
				newCustomerHolder.newCustomeTv.setText("新的客户");
				if(DPSharedPreferences.getInstance(mContext).getIntValue("get_friends_count") > 0){
					newCustomerHolder.newCustomeCountTv.setVisibility(View.VISIBLE);
					newCustomerHolder.newCustomeCountTv.setText(DPSharedPreferences.getInstance(mContext).getIntValue("get_friends_count") + "");
				}else{
					newCustomerHolder.newCustomeCountTv.setVisibility(View.INVISIBLE);
				}
			}else{
				if(messageItem.getNewMessageCount() > 0){
					bottomHolder.chatNum.setVisibility(View.VISIBLE);
					if(messageItem.getNewMessageCount() > 99){
						bottomHolder.chatNum.setText(String.valueOf(99));
					}else{
						bottomHolder.chatNum.setText(String.valueOf(messageItem.getNewMessageCount()));
					}
				}else{
					bottomHolder.chatNum.setVisibility(View.INVISIBLE);
				}
				
				// Chat rows clear the time to an empty string when none is present, so a recycled
				// row does not keep the previous entry's time.
				if(messageItem.getLastMessageTime() != null){
					bottomHolder.chatTime.setText(DPResourceUtil.getDateFormatCompare(mContext, messageItem.getLastMessageTime()));
				}else{
					bottomHolder.chatTime.setText("");
				}
				// Content and user name are set without a null check; TextView shows null text as
				// empty.
				bottomHolder.chatContent.setText(messageItem.getLastMessageContent());
				bottomHolder.chatUser.setText(messageItem.getUserName());
				// An avatar URL is loaded only when it is non-empty. Both paths configure the same
				// default icon for loading and failure, a memory cache percent of 0.3, a disk
				// cache size of 30 and a display size of 70 by 70. They differ only in
				// configDiskCachePath, which is set only when mSavePath is non-empty.
				if(messageItem.getIcon() != null && !messageItem.getIcon().equals("")){
                    if(mSavePath != null && !mSavePath.equals("")){
                            FinalBitmap.create(mContext)
                                    .configDiskCachePath(mSavePath)
                                    .configLoadingImage(R.drawable.seller_img_user_defualt_icon)
                                    .configLoadfailImage(R.drawable.seller_img_user_defualt_icon)
                                    .configMemoryCachePercent((float) 0.3)
                                    .configDiskCacheSize(30)
                                    .display(
                                            bottomHolder.chatImage,
                                            messageItem.getIcon(), 70, 70);
                    }else{
                            FinalBitmap
                                    .create(mContext)
                                    .configLoadingImage(R.drawable.seller_img_user_defualt_icon)
                                    .configLoadfailImage(R.drawable.seller_img_user_defualt_icon)
                                    .configMemoryCachePercent((float) 0.3)
                                    .configDiskCacheSize(30)
                                    .display(
                                            bottomHolder.chatImage,
                                            messageItem.getIcon(), 70, 70);
                    }					
				}else{
					// Without an icon, the default drawable is set directly, which also replaces
					// any avatar left on a recycled row.
					bottomHolder.chatImage.setImageResource(R.drawable.seller_img_user_defualt_icon);
				}
			}
		}
		return convertView;
	}

	/**
	 * Holder for view type 1, notice rows.
	 */
	private static class MiddleHolder{
		public TextView noticeNum;
		public TextView noticeTime;
		public TextView noticeContent;
	} 
	
	/**
	 * Holder for chat rows: type 3, null entries and any type not matched by the other branches in
	 * getView.
	 */
	private static class BottomHolder{
		TextView chatNum;
		TextView chatContent;
		TextView chatUser;
		TextView chatTime;
		DPRoundedImageView  chatImage;
	}

	/**
	 * Holder for view type 0, order rows.
	 */
	private static class HeaderHolder{
		public TextView messageNum;
		public TextView messageContent;
		public TextView messageTime;
	}
	
	/**
	 * Holder for view type 2, mass chat rows.
	 */
	private static class MassChatHolder{
		public TextView massChatContent;
		public TextView massChatTime;
	}
	
	/**
	 * Holder for view type 4, new customer rows.
	 */
	private static class NewCustomerHolder{
		public LinearLayout newCustomerLl;
		public TextView newCustomeTv;
		public TextView newCustomeCountTv;
	}
	
}
