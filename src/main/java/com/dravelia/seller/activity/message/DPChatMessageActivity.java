/*
 * Shows the chat with one buyer as plain text rows and lets the seller send text or a picked goods
 * item. getMessages loads the whole history with sellerBuyerMessages and rebuilds the list.
 * sendMessage posts with sendBuyerMessage, and after success it clears the input and calls
 * getMessages again. Both requests are built in the shared arrayMD5 and ajaxParams fields, so
 * newRequest must run before any put for that request. finish is overridden so that every close
 * returns RESULT_OK with the buyer's id.
 */
package com.dravelia.seller.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPMessageChat;
import com.dravelia.seller.datamodel.DPMessageIndex;
import com.dravelia.seller.dataresponse.DPChatMessageSendResponse;
import com.dravelia.seller.dataresponse.DPMessageChatResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 与一位买家的聊天：extra "chatperson"（DPMessageIndex）是聊天对象，可选的 "text" 预先填入输入框。
 * 可发文字，也可从 DPSelectGoodsForSingleGoodsMessageActivity 选一件商品发送。关闭时把聊天对象的
 * defaultField1 以 "userid" 交回，消息页据此不再给这一行加未读数。
 */
public class DPChatMessageActivity extends DPParentActivity {
	/**
	 * Request code for the goods picker, matched in onActivityResult.
	 */
	private static final int REQUEST_SELECT_GOODS = 20050;

	private DPMessageIndex chatPerson;
	private EditText contentEt;
	private ArrayAdapter<String> chatAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "chatperson" extra must be present: it is read for the title, for the userId of
		// every request and again in finish.
		chatPerson = (DPMessageIndex) getIntent().getSerializableExtra("chatperson");
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle(chatPerson.getUserName());
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}
		setContentView(R.layout.activity_chat_message);
		// The adapter holds the finished display strings built in getMessages, one
		// simple_list_item_1 row each.
		chatAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.chat_message_lv)).setAdapter(chatAdapter);
		contentEt = (EditText) findViewById(R.id.chat_message_content_et);
		// An optional "text" extra fills in a draft message; it is not sent until the user taps
		// send.
		if (getIntent().getStringExtra("text") != null) {
			contentEt.setText(getIntent().getStringExtra("text"));
		}
		findViewById(R.id.chat_message_send_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed, so a message of only spaces becomes "" and nothing is sent.
				String content = contentEt.getText().toString().trim();
				if (!content.equals("")) {
					sendMessage("text", content, null);
				}
			}
		});
		findViewById(R.id.chat_message_goods_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(DPChatMessageActivity.this,
						DPSelectGoodsForSingleGoodsMessageActivity.class), REQUEST_SELECT_GOODS);
			}
		});
		getMessages();
	}

	/**
	 * newRequest replaces these with new objects instead of clearing them, so a request already
	 * passed to DPHttpUtils keeps its own lists when the next request starts.
	 */
	private ArrayList<String> arrayMD5;
	private AjaxParams ajaxParams;

	/** 开始一个请求：cmd、token、聊天对象和时间戳 */
	private void newRequest(String cmd) {
		String token = DPSharedPreferences.getInstance(this).getStringDefaultValue("token");
		arrayMD5 = new ArrayList<String>();
		ajaxParams = new AjaxParams();
		put("cmd", cmd);
		put("token", token);
		put("userId", chatPerson.getUserId());
		put("timeStamp", DPResourceUtil.getDateFormatString(new Date()));
	}

	/**
	 * Adds the pair to the form parameters and, as key=value, to arrayMD5, keeping the two in
	 * step.
	 */
	private void put(String key, String value) {
		ajaxParams.put(key, value);
		arrayMD5.add(key + "=" + value);
	}

	private void getMessages() {
		newRequest("sellerBuyerMessages");
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				DPMessageChatResponse chatResponse = new DPMessageChatResponse(t);
				if (DPBaseResponse.differentResponse(chatResponse, DPChatMessageActivity.this)
						&& chatResponse.getMessageChats() != null) {
					// The list is cleared and rebuilt from the full reply; a rejected or empty
					// reply leaves the previous rows in place.
					chatAdapter.clear();
					for (DPMessageChat chat : chatResponse.getMessageChats()) {
						// Each row is prefixed with the more_chat_me string for messages the
						// seller sent, or with the buyer's name otherwise, followed by a
						// full-width colon. For example, a received "hi" from a buyer named Li
						// shows as "Li：hi".
						chatAdapter.add((chat.isSend() ? getString(R.string.more_chat_me) : chatPerson.getUserName())
								+ "：" + chat.getContent());
					}
				}
			}
		});
	}

	/**
	 * @param goodId 商品消息所发的商品，文字消息为 null
	 */
	private void sendMessage(String messageType, String content, String goodId) {
		// The network is checked before newRequest, so the shared request fields are left
		// untouched when the device is offline.
		if (!DPHttpUtils.isNet(this)) {
			DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
			return;
		}
		newRequest("sendBuyerMessage");
		put("messageType", messageType);
		put("content", content);
		// Text messages leave out the goodId key entirely rather than sending it empty.
		if (goodId != null) {
			put("goodId", goodId);
		}
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (DPBaseResponse.differentResponse(new DPChatMessageSendResponse(t), DPChatMessageActivity.this)) {
					// The input is cleared only after the server accepts the message, so a failed
					// send keeps the text for a retry.
					contentEt.setText("");
					getMessages();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DPUIUtils.getInstance().showToast(DPChatMessageActivity.this, R.string.http_error_service_client);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A goods message uses the picker's "goodDesc" as its content; if the "goodId" extra is
		// missing it arrives as null, and the message goes without a goodId.
		if (requestCode == REQUEST_SELECT_GOODS && resultCode == RESULT_OK && data != null) {
			sendMessage("good", data.getStringExtra("goodDesc"), data.getStringExtra("goodId"));
		}
	}

	@Override
	public void finish() {
		// This runs on every close that goes through finish, including home. It always reports
		// RESULT_OK with "userid" set to the buyer's defaultField1.
		Intent intent = new Intent();
		intent.putExtra("userid", chatPerson.getDefaultField1());
		setResult(RESULT_OK, intent);
		super.finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
