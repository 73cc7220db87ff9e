/*
 * Shows one seller order fetched from the server and lets the seller act on it. onCreate reads the
 * order id, starting status, mode flag and origin from the intent and sets the title. initView
 * then inflates a list header for the mode, plus a footer outside trust mode, and calls
 * getOrderMethod. A successful fetch stores the order and its status, refreshes the title, text
 * fields and status buttons in that order, and fills the goods list. Buttons open edit, cancel,
 * logistics or reason screens, or confirm the order directly; the shared isFirst flag blocks a
 * second launch until onResume or a request callback clears it.
 */
package com.dravelia.seller.activity.workbench;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.message.DPChatMessageActivity;
import com.dravelia.seller.adapter.DPOrderDetailAdapterTrust;
import com.dravelia.seller.datamodel.DPMessageIndex;
import com.dravelia.seller.datamodel.DPOrderDetailModel;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.dataresponse.DPOrderDetailResponseTrustOrder;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPRoundedImageView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Screen showing one order, in two modes chosen by the "isTrust" extra. In trust mode the list
 * header is the dravelia layout, the action buttons are hidden and only the true total price line is
 * shown. Otherwise the list gets a header and a footer with buyer and receiver details, and
 * buttons that depend on the order status. Fields that only the non-trust header binds stay null
 * in trust mode, so any code touching them must check isTrust first.
 */
public class DPTrustOrderDetail extends DPParentActivity{

	private static final String TAG = DPTrustOrderDetail.class.getSimpleName();	
	/**
	 * Order from the last successful fetch; null until then, which is why the history button and
	 * the action listeners check it before passing it on.
	 */
	private DPOrderDetailModel order;
	private TextView order_detail_buyer_totalprice;
	private TextView order_detail_buyer_num;
	private TextView order_detail_address;	
	private TextView order_detail_phone;
	private TextView order_detail_name;	
	private TextView order_detail_order_status;
	private TextView order_detail_create_time;
	private TextView order_detail_order_id;
	/**
	 * Order id from the "orderid" extra; when it is null no fetch is made and the screen keeps its
	 * empty layout.
	 */
	private String orderId;
    private boolean isTrust;
	private TextView order_detail_weixin_buyer_name;
	private TextView order_detail_weixin_buyer_address;
	private DPRoundedImageView order_detail_weixin_buyer_icon;
	private LinearLayout order_details_chat_click;
	private FrameLayout btnLayout;
	private LinearLayout order_detail_two_btn;
	private Button order_detail_btn_cancel_order;
	private Button order_detail_btn_ok_order;
	/**
	 * Rebuilt on every successful fetch from the response's goods list.
	 */
	private DPOrderDetailAdapterTrust mExpandAdapter;
	private ListView order_detail_list;
	private View headerView;
	private View bottomView;
	private TextView order_detail_goods_true_price;
	private TextView order_detail_goods_true_price_finish;
	private TextView order_detail_order_buyer_remake;
	private TextView order_detail_order_buyer_delivered;
	/**
	 * Starts as the "orderstatus" extra (-1 when absent) and is replaced by the server's status
	 * after each fetch; showTital and showHeaderBottom both branch on it.
	 */
	private int orderstatus;
	private LinearLayout order_detail_order_buyer_delivered_ll;
	/**
	 * Set from the results of the price-edit, cancel and delivery screens. If any of the three is
	 * true when the user leaves, the screen finishes with RESULT_OK so the caller can refresh.
	 */
	private boolean isChange=false;
	private boolean isCancel=false;
	private boolean isDelivery=false;
	/**
	 * Guard against double taps: each launching action sets it before starting and is skipped
	 * while it is set. onResume clears it when a launched screen returns, and the confirm request
	 * and the non-friend chat path clear it themselves.
	 */
	private boolean isFirst=false;
	/**
	 * Origin read from the "whereFrome" extra; onActivityResult compares it with the chat screen's
	 * simple class name.
	 */
	private String whereFrom;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getSupportActionBar()!=null){ 
			getSupportActionBar().setDisplayHomeAsUpEnabled(true); 
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}
		orderId = getIntent().getStringExtra("orderid");
		// Defaults to -1 when the caller passes no status. In trust mode that value falls to the
		// final else in showTital, so the cancelled title shows until the fetch completes.
		orderstatus = getIntent().getIntExtra("orderstatus",-1);
		isTrust = getIntent().getBooleanExtra("isTrust",false);
		whereFrom=getIntent().getStringExtra("whereFrome");
		// The title only touches the action bar, so it can be set before the content view; it runs
		// again after each fetch with the server's status.
		showTital();
		setContentView(R.layout.order_detail_new_now);
		initView();
	}
	
	
	/**
	 * Trust mode maps statuses 1 to 5 to fixed title strings and every other value to the
	 * cancelled title. Outside trust mode the parent builds a title with a right-hand history
	 * button, which onSelectBtnClick handles as right_but_model.
	 */
	private void showTital() {
		if(isTrust){
			if(orderstatus == 1){
				if(getSupportActionBar()!=null){ 
					getSupportActionBar().setTitle(R.string.work_bench_order_detail_wait_pay);
				}
			}else if(orderstatus == 2){
				if(getSupportActionBar()!=null){ 
					getSupportActionBar().setTitle(R.string.work_bench_order_detail_check);
				}
			}else if(orderstatus == 3){
				if(getSupportActionBar()!=null){ 
					getSupportActionBar().setTitle(R.string.work_bench_order_detail_delivery);
				}
			}else if(orderstatus == 4){
				if(getSupportActionBar()!=null){ 
					getSupportActionBar().setTitle(R.string.work_bench_order_detail_receipt);
				}
			}else if(orderstatus == 5){
				if(getSupportActionBar()!=null){
					getSupportActionBar().setTitle(R.string.work_bench_order_detail_done);
				}
			}else{
				if(getSupportActionBar()!=null){
					getSupportActionBar().setTitle(R.string.work_bench_order_detail_cancel);
				}
			}
		}else{
			rightButtonAndRightViewModel(this.getResources().getString(R.string.order_detail_title), R.string.work_bench_order_detail_history, false);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the guard here re-enables the buttons once a launched screen closes and this
		// one is visible again.
		isFirst=false;
	}
	
	
	@Override
	public void onSelectBtnClick(View view) {
		super.onSelectBtnClick(view);
		switch (view.getId()) {
		case R.id.right_but_model:
			// The history screen needs the loaded order, so the tap is ignored until a fetch has
			// succeeded.
			if(order!=null){
				if(!isFirst){
					isFirst=true;
					Intent intent = new Intent(DPTrustOrderDetail.this,DPOrderDetailHistoryActivity.class);
					intent.putExtra("order", order);
					startActivity(intent);
				}
			}
			break;
		// Tapping the title behaves like going back: any of the three change flags makes the
		// result RESULT_OK; otherwise the screen finishes with no result set.
		case R.id.center_text:
			if(isChange){
				setResult(RESULT_OK);
				finish();
				return;
			}
			if(isCancel){
				setResult(RESULT_OK);
				finish();
				return;
			}
			if(isDelivery){
				setResult(RESULT_OK);
				finish();
				return;
			}
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key and the home arrow below follow the same rule as tapping the title.
		if(KeyEvent.KEYCODE_BACK == keyCode){ 
			if(isChange){
				setResult(RESULT_OK);
				finish();
			}else if(isCancel){
				setResult(RESULT_OK);
				finish();
			}else if(isDelivery){
				setResult(RESULT_OK);
				finish();
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home){
			if(isChange){
				setResult(RESULT_OK);
				finish();
			}else if(isCancel){
				setResult(RESULT_OK);
				finish();
			}else if(isDelivery){
				setResult(RESULT_OK);
				finish();
			}else{
				finish();
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Binds the shared bottom buttons and price line, then builds the list decorations for the
	 * mode. In trust mode the order id, time, status, count and total all come from one header.
	 * Outside it the id and time come from the footer, the rest from the header, and the phone and
	 * chat rows get click handlers. The decorations are added before any adapter is set, and the
	 * fetch starts last so every view it writes is already bound.
	 */
	private void initView() {
		this.btnLayout = (FrameLayout) this.findViewById(R.id.order_detail_order_bottom_layout);
		this.order_detail_two_btn = (LinearLayout) this.findViewById(R.id.order_detail_content_relativelayout);
		this.order_detail_btn_cancel_order = (Button) this.findViewById(R.id.order_detail_btn_cancel_order);
		this.order_detail_btn_ok_order = (Button) this.findViewById(R.id.order_detail_btn_ok_order);
		this.order_detail_goods_true_price_finish = (TextView)this.findViewById(R.id.order_detail_goods_true_price_finish);
		this.order_detail_list = (ListView) this.findViewById(R.id.order_detail_list);
		if(isTrust){
			headerView = LayoutInflater.from(DPTrustOrderDetail.this).inflate(R.layout.order_detail_dravelia_layout_header, null);
			order_detail_two_btn.setVisibility(View.GONE);
			order_detail_goods_true_price_finish.setVisibility(View.VISIBLE);
			order_detail_order_id = (TextView) headerView.findViewById(R.id.order_detail_order_id);
			order_detail_create_time = (TextView) headerView.findViewById(R.id.order_detail_create_time);
			// The trust header uses a different id for its status text, but the field is the same,
			// so showStatusDifferent writes to whichever view is bound.
			order_detail_order_status  = (TextView) headerView.findViewById(R.id.order_detail_order_status_bottom);
			order_detail_buyer_num = (TextView) headerView.findViewById(R.id.order_detail_buyer_num);
			order_detail_buyer_totalprice = (TextView) headerView.findViewById(R.id.order_detail_buyer_totalprice);
			order_detail_list.addHeaderView(headerView);
		
		}else{
			headerView = LayoutInflater.from(DPTrustOrderDetail.this).inflate(R.layout.order_detail_header, null);
			bottomView = LayoutInflater.from(DPTrustOrderDetail.this).inflate(R.layout.order_detail_bottom, null);
			order_detail_two_btn.setVisibility(View.VISIBLE);
			order_detail_goods_true_price_finish.setVisibility(View.GONE);
			order_detail_order_id = (TextView) bottomView.findViewById(R.id.order_detail_order_id);
			order_detail_create_time = (TextView) bottomView.findViewById(R.id.order_detail_create_time);
			order_detail_order_status = (TextView) headerView.findViewById(R.id.order_detail_order_status);
			order_detail_goods_true_price = (TextView) headerView.findViewById(R.id.order_detail_goods_true_price);
			order_detail_order_buyer_remake = (TextView) headerView.findViewById(R.id.order_detail_order_buyer_remake);
			order_detail_order_buyer_delivered = (TextView) headerView.findViewById(R.id.order_detail_order_buyer_delivered);
			order_detail_order_buyer_delivered_ll = (LinearLayout) headerView.findViewById(R.id.order_detail_order_buyer_delivered_ll);
			order_detail_name = (TextView) headerView.findViewById(R.id.order_detail_name);
			order_detail_phone = (TextView) headerView.findViewById(R.id.order_detail_phone);
			// Underlined to show that the number can be tapped to call.
			order_detail_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			order_detail_address = (TextView) headerView.findViewById(R.id.order_detail_address);
			order_details_chat_click = (LinearLayout) headerView.findViewById(R.id.order_details_chat_click);
			order_detail_weixin_buyer_icon = (DPRoundedImageView) headerView.findViewById(R.id.order_detail_weixin_buyer_icon);
			order_detail_weixin_buyer_name = (TextView) headerView.findViewById(R.id.order_detail_weixin_buyer_name);
			order_detail_weixin_buyer_address = (TextView) headerView.findViewById(R.id.order_detail_weixin_buyer_address);
			order_detail_buyer_num = (TextView) headerView.findViewById(R.id.order_detail_buyer_num);
			order_detail_buyer_totalprice = (TextView) headerView.findViewById(R.id.order_detail_buyer_totalprice);
			order_detail_phone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The call dialog is only offered when the receiver phone shown here is non-empty.
					if(order!= null && order.getReceiverTel()!= null && !order.getReceiverTel().equals("")){
						DPUIUtils.getInstance().showConfirmDialog(DPTrustOrderDetail.this, DPResourceUtil.getString(DPTrustOrderDetail.this, R.string.order_detail_contact_buyer), 
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_NEGATIVE:
									dialog.dismiss();
									break;
								case DialogInterface.BUTTON_POSITIVE:
										// The number is trimmed before use. A value of only spaces
										// passes the outer check but is not dialled here, and the
										// dialog is still dismissed.
										if(order.getReceiverTel().trim().length()!= 0){
											// Uses the CALL action, which places the call directly
											// instead of opening the dialer.
											Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+order.getReceiverTel().trim()));
											startActivity(intent);
										}
									dialog.dismiss();
									break;
								default:
									break;
								}
							}
						});
					}
				}
			});	
			order_details_chat_click.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(!isFirst){
						isFirst=true;
						Intent noticeMessage = new Intent(DPTrustOrderDetail.this,DPChatMessageActivity.class);
						DPMessageIndex clickItem = new DPMessageIndex();
						// The chat entry id is the stored "owner" preference followed by the buyer
						// id; for example, owner "s1" and buyer "b9" give "s1b9".
						clickItem.setId(DPSharedPreferences.getInstance(DPTrustOrderDetail.this).getStringDefaultValue("owner") + order.getBuyerId() );
						clickItem.setUserId(order.getBuyerId());
						clickItem.setUserName(order.getBuyerName());
						clickItem.setDefaultField1(order.getOpenId());
						noticeMessage.putExtra("chatperson", clickItem );
						// Only buyers flagged as friends open the chat. Otherwise a toast is shown
						// and the guard is cleared at once, since no screen was launched to
						// trigger onResume.
						if(order.isFriend()){
							startActivity(noticeMessage);
						}else{
							DPUIUtils.getInstance().showToast(DPTrustOrderDetail.this, "该客户为蓝动批中无效客户，请屏蔽或删除");
							isFirst=false;
						}
					}
				}
			});
			order_detail_list.addHeaderView(headerView);
			order_detail_list.addFooterView(bottomView);
		}
		// Without an order id nothing is fetched, so the list stays empty and no action buttons
		// are wired.
		if (orderId != null){
			getOrderMethod(DPSharedPreferences.getInstance(DPTrustOrderDetail.this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()), orderId); 
		}
		
	}
	/**
	 * Must run after order and orderstatus are set by a fetch. Trust mode only fills the
	 * true-total line. Otherwise each status from 1 to 6 sets button visibility, labels and a
	 * fresh click listener, replacing whatever an earlier call set. Status 5 hides the whole
	 * button area, and any other value leaves the layout as inflated.
	 */
	private void showHeaderBottom(){
		if(isTrust){
			order_detail_goods_true_price_finish.setText(DPResourceUtil.getString(DPTrustOrderDetail.this,R.string.message_order_detail_istrust)+DPResourceUtil.getDeciDouble(order.getTrueTotalPrice())); 
		}else{
			if(orderstatus == 1){
				order_detail_btn_cancel_order.setVisibility(View.VISIBLE);
				order_detail_btn_ok_order.setVisibility(View.VISIBLE);
				order_detail_btn_ok_order.setText("修改价格");
				order_detail_btn_cancel_order.setText("取消订单");
				order_detail_btn_ok_order.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!isFirst){
							isFirst=true;
							Intent selectTranPort = new Intent(DPTrustOrderDetail.this,DPOrderDetailTotalPriceEditActivity.class);
							if(order!= null){
								selectTranPort.putExtra("fromMessage" , DPTrustOrderDetail.class.getSimpleName());
								selectTranPort.putExtra("order", order);
							}
							// This request code routes the result to the price-edit branch of
							// onActivityResult, which either closes this screen or refetches.
							startActivityForResult(selectTranPort, DPConstants.START_ACTIVITY.ORDER_DETAIL_TO_TOTALPRICE_EDIT);
						}
					
					}
				});
				
				order_detail_btn_cancel_order.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!isFirst){
							isFirst=true;
							Intent selectReason = new Intent(DPTrustOrderDetail.this,DPOrderSelectCancelActivity.class);
							if(order!= null){
								selectReason.putExtra("order", order);
							}
							startActivityForResult(selectReason, DPConstants.START_ACTIVITY.ORDERDETAILS_TO_SELECT_CANCEL);
						}
					}
				});
			}else if(orderstatus == 2){
				order_detail_btn_cancel_order.setVisibility(View.VISIBLE);
				order_detail_btn_ok_order.setVisibility(View.VISIBLE);
				order_detail_btn_cancel_order.setText("取消订单");
				order_detail_btn_ok_order.setText("确认订单");
				order_detail_btn_ok_order.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The network check comes before the guard, so with no network the tap
						// only shows a toast and leaves isFirst clear.
						if (!DPHttpUtils.isNet(DPTrustOrderDetail.this)) {
							DPUIUtils.getInstance().showToast(DPTrustOrderDetail.this, R.string.http_no_use_net);
							return;
						}
						if(!isFirst){
							isFirst=true;
							showLoadingProgress(DPTrustOrderDetail.this, R.string.dp_loading_tips);
							// Confirms in place rather than opening another screen; the callback
							// clears isFirst and, when the response passes, finishes with
							// RESULT_OK.
							confirmOrderMethod(DPSharedPreferences.getInstance(DPTrustOrderDetail.this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()), orderId);
						}
						
					}
				});
				
				order_detail_btn_cancel_order.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!isFirst){
							isFirst=true;
							Intent selectReason = new Intent(DPTrustOrderDetail.this,DPOrderSelectCancelActivity.class);
							if(order!= null){
								selectReason.putExtra("order", order);
							}
							startActivityForResult(selectReason, DPConstants.START_ACTIVITY.ORDERDETAILS_TO_SELECT_CANCEL);
						}
					
					}
				});
			}else if(orderstatus==3){
				order_detail_btn_cancel_order.setVisibility(View.GONE);
				order_detail_btn_ok_order.setVisibility(View.VISIBLE);
				order_detail_btn_ok_order.setText("已备货");
				order_detail_btn_ok_order.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!isFirst){
							isFirst=true;
							// All arguments are null; the method only changes the button label and
							// sends no request.
							deliverOrderMethod(null, null, null, null, null);
						}
					
					}
				});
			}else if(orderstatus==4){
				order_detail_btn_cancel_order.setVisibility(View.GONE);
				// No other status resets this background, so it stays if a later fetch moves the
				// order to another state.
				order_detail_btn_ok_order.setBackgroundResource(R.drawable.order_detail_check_ok);
				order_detail_btn_ok_order.setVisibility(View.VISIBLE);
				order_detail_btn_ok_order.setText("查看物流");
				order_detail_btn_ok_order.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!isFirst){
							isFirst=true;
							Intent selectTranPort = new Intent(DPTrustOrderDetail.this,DPOrderCheckViewTransPort.class);
							if(order!= null){
								selectTranPort.putExtra("order", order);
							}
							// onActivityResult has no branch for this request code, so returning
							// from the logistics view triggers no refetch.
							startActivityForResult(selectTranPort, DPConstants.START_ACTIVITY.ORDER_DELIVERY_VIEW);
						}
					
					}
				});
			}else if(orderstatus==5){
				btnLayout.setVisibility(View.GONE);
			}else if(orderstatus==6){
				order_detail_btn_cancel_order.setVisibility(View.GONE);
				order_detail_btn_ok_order.setBackgroundResource(R.drawable.order_detail_check_ok);
				order_detail_btn_ok_order.setVisibility(View.VISIBLE);
				order_detail_btn_ok_order.setText("查看原因");
				order_detail_btn_ok_order.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!isFirst){
							isFirst=true;
							Intent cancelReason = new Intent(DPTrustOrderDetail.this,DPOrderCancelReasonActivity.class);
							if(order!= null){
								cancelReason.putExtra("order", order);
							}
							// Started without a result, so only onResume clears the guard
							// afterwards.
							startActivity(cancelReason);
						}
					
					}
				});
			}
		}
		
	}
	
	/**
	 * Ignores all its parameters and only relabels the confirm button; it makes no request and
	 * leaves isFirst set until onResume.
	 */
	private void deliverOrderMethod(String token, String timeStamp, String expressInfo, String orderId, String remark) {
		order_detail_btn_ok_order.setText("等待收货");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled child screen leaves the flags and the shown data
		// as they were.
		if(resultCode==RESULT_OK){
			if (requestCode == DPConstants.START_ACTIVITY.ORDER_DETAIL_TO_TOTALPRICE_EDIT) {
				// When this screen was opened from chat, a successful price edit closes it instead
				// of refetching.
				if(DPChatMessageActivity.class.getSimpleName().equals(whereFrom)){
					finish();
				}else{
					if(orderId!= null && !orderId.equals("")&&data!=null){
						// The flag is assigned, not combined, so a later result with the extra
						// false clears an earlier true.
						isChange = data.getBooleanExtra("isChange", false);
						// Refetching rebuilds the title, fields and buttons from the server's new
						// status.
						getOrderMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),DPResourceUtil.getDateFormatString(new Date()), orderId);
					}
				}
			}else if(requestCode == DPConstants.START_ACTIVITY.ORDERDETAILS_TO_SELECT_CANCEL){
				if(orderId!= null && !orderId.equals("")){
					isCancel = data.getBooleanExtra("isCancel", false);
					getOrderMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),DPResourceUtil.getDateFormatString(new Date()), orderId);
				}
			}else if(requestCode == DPConstants.START_ACTIVITY.ORDER_DELIVERY_TTANSPORT){
				if(orderId!= null && !orderId.equals("")){
					isDelivery = data.getBooleanExtra("isDelivery", false);
					getOrderMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),DPResourceUtil.getDateFormatString(new Date()), orderId);
				}
			}
		}
		
	}
	
	/**
	 * Writes the fetched order into the bound text views and assumes order is non-null. Each label
	 * is a resource prefix followed by the value, or the bare prefix when the value is null. The
	 * count and total lines at the end are bound in both modes, so they sit outside the isTrust
	 * check; everything between is header-only and stays null in trust mode.
	 */
	private void showStatusDifferent(){
		if(order.getOrderNo() != null){
			order_detail_order_id.setText(DPResourceUtil.getString(DPTrustOrderDetail.this,R.string.work_bench_order_detail_order_id)+order.getOrderNo());
		}else{
			order_detail_order_id.setText(DPResourceUtil.getString(DPTrustOrderDetail.this,R.string.work_bench_order_detail_order_id));
		}
		if(order.getCreatTime() != null){
			order_detail_create_time.setText(DPResourceUtil.getString(DPTrustOrderDetail.this,R.string.work_bench_order_detail_order_create_time)+order.getCreatTime());
		}else{
			order_detail_create_time.setText(DPResourceUtil.getString(DPTrustOrderDetail.this,R.string.work_bench_order_detail_order_create_time));
		}
		// -1 is treated as an unknown status: trust mode shows just the prefix, and the other mode
		// clears the text.
		if(order.getOrderStatus() != -1){
			if(isTrust){
				order_detail_order_status.setText(DPResourceUtil.getString(DPTrustOrderDetail.this,R.string.work_bench_order_detail_order_status)+transWord(order.getOrderStatus()));
			}else{
				// For a status outside 1 to 6, transWord returns null, which TextView shows as
				// empty text.
				order_detail_order_status.setText(transWord(order.getOrderStatus()));
			}
		}else{
			if(isTrust){
				order_detail_order_status.setText(DPResourceUtil.getString(DPTrustOrderDetail.this,R.string.work_bench_order_detail_order_status));
			}else{
				order_detail_order_status.setText("");
			}
		}
		if(!isTrust){
			if(order.getBuyerRemark() != null && !order.getBuyerRemark().equals("")){
				order_detail_order_buyer_remake.setText(order.getBuyerRemark());
			}else{
				order_detail_order_buyer_remake.setText("暂无客户备注");
			}
			// Three delivery codes map to fixed labels and reveal their row. Any other code, or
			// null, leaves the row's visibility as the layout set it.
			if(order.getDeliveryMethod()!=null&&order.getDeliveryMethod().equals("pickedUpSelf")){
				order_detail_order_buyer_delivered_ll.setVisibility(View.VISIBLE);
				order_detail_order_buyer_delivered.setText("到店自取");
			}else if(order.getDeliveryMethod()!=null&&order.getDeliveryMethod().equals("pickedUp")){
				order_detail_order_buyer_delivered_ll.setVisibility(View.VISIBLE);
				order_detail_order_buyer_delivered.setText("物流点自取");
			}else if(order.getDeliveryMethod()!=null&&order.getDeliveryMethod().equals("delivered")){
				order_detail_order_buyer_delivered_ll.setVisibility(View.VISIBLE);
				order_detail_order_buyer_delivered.setText("物流配送");
			}
			if(String.valueOf(order.getTotalPrice())!=null){
				order_detail_goods_true_price.setText(DPResourceUtil.getString(DPTrustOrderDetail.this,R.string.order_good_money)+DPResourceUtil.getDeciDouble(order.getTotalPrice()));
			}else{
				order_detail_goods_true_price.setText(DPResourceUtil.getString(DPTrustOrderDetail.this,R.string.order_good_money));
			}
			if(order.getReceiverName() != null){
				order_detail_name.setText(order.getReceiverName());
			}else{
				order_detail_name.setText("");
			}
			if(order.getReceiverTel() != null){
				order_detail_phone.setText(order.getReceiverTel());
			}else{
				order_detail_phone.setText("");
			}
			if(order.getReceiverAddress() != null){
				order_detail_address.setText(order.getReceiverAddress());
			}else{
				order_detail_address.setText("");
			}
		    // Loads the buyer avatar from its URL, showing the default user image while loading
		    // and when loading fails.
		    FinalBitmap.create(DPTrustOrderDetail.this).configLoadfailImage(R.drawable.seller_img_user_defualt_icon).configLoadingImage(R.drawable.seller_img_user_defualt_icon).display(order_detail_weixin_buyer_icon, order.getBuyerIcon());
		    // Unlike the receiver fields, a null buyer name or area keeps the previous text
		    // instead of clearing it.
		    if(order.getBuyerName() != null){
				order_detail_weixin_buyer_name.setText(order.getBuyerName());
			}
			if(order.getBuyerArea() != null){
				order_detail_weixin_buyer_address.setText(order.getBuyerArea());
			}
		}
		order_detail_buyer_num.setText(DPResourceUtil.getString(DPTrustOrderDetail.this,R.string.order_detail_total_num)+order.getOrderNum());
		// The total line joins two resource prefixes and then the true total as formatted by
		// getDeciDouble.
		order_detail_buyer_totalprice.setText(DPResourceUtil.getString(DPTrustOrderDetail.this,R.string.order_detail_total_value)+DPResourceUtil.getString(DPTrustOrderDetail.this,R.string.order_good_money)+DPResourceUtil.getDeciDouble(order.getTrueTotalPrice()));
	}

	/**
	 * Maps status codes 1 to 6 to fixed display strings; any other code returns null.
	 */
	private String transWord(int status) {
		String worExpress = null;
		switch (status) {
		case 1:worExpress ="等待客户付款"; 
			break;
		case 2:worExpress ="等待审核";
			break;
		case 3:worExpress ="等待您的发货";
			break;
		case 4:worExpress ="等待客户收货";
			break;
		case 5:worExpress ="交易已经完成";
			break;
		case 6:worExpress ="交易已经取消";
			break;
		default:
			break;
		}
		return worExpress;
	}
	
	/**
	 * Sends the confirmOrder command for the given order. Each request parameter is also added to
	 * arrayMD5 as a key=value string in the same order, and getResponseContent receives both. The
	 * command, token, time stamp and order id must stay in step between the two.
	 */
	private void confirmOrderMethod(String token, String timeStamp, String orderId) {
		final ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "confirmOrder");
		arrayMD5.add("cmd=confirmOrder");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		ajaxParams.put("orderId", orderId);
		arrayMD5.add("orderId=" + orderId);
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {

			@Override
			public int getRate() {
				return super.getRate();
			}

			@Override
			public boolean isProgress() {
				return super.isProgress();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				cancelLoadingProgress();
				// Clearing the guard on failure lets the seller tap confirm again.
				isFirst=false;
				DPUIUtils.getInstance().showToast(DPTrustOrderDetail.this, R.string.http_error_service_client);
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				isFirst=false;
				cancelLoadingProgress();
				DPJsonOrXmlBaseResponse trueResponse = new DPJsonOrXmlBaseResponse(t);
				// The screen closes with RESULT_OK only when differentResponse returns true;
				// otherwise it stays open with the guard already cleared.
				if(DPBaseResponse.differentResponse(trueResponse, DPTrustOrderDetail.this)){
					setResult(RESULT_OK);
					finish();
				}
			}
			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}

		});
	}
	
	/**
	 * Fetches the order and its goods. With no network it shows a toast and returns before the
	 * loading dialog appears. Callers pass the stored token and the current time formatted by
	 * getDateFormatString.
	 */
	private void getOrderMethod(final String token,String timeStamp,String orderId ) {
		if (!DPHttpUtils.isNet(this)) {
			DPUIUtils.getInstance().showToast(this, R.string.not_network);
			return;
		}
		showLoadingProgress(this, R.string.dp_loading_tips);
		final ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		// The command depends on the mode: "sellerDraveliaOrderDetail" in trust mode, "getOrder"
		// otherwise.
		if(isTrust){
			ajaxParams.put("cmd", "sellerDraveliaOrderDetail");
			arrayMD5.add("cmd=sellerDraveliaOrderDetail");
		}else{
			ajaxParams.put("cmd", "getOrder");
			arrayMD5.add("cmd=getOrder");
		}
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		ajaxParams.put("orderId", orderId);
		// As in confirmOrderMethod, the key=value list mirrors the params in the order they are
		// added.
		arrayMD5.add("orderId=" + orderId);
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
			@Override
			public int getRate() {
				return super.getRate();
			}

			@Override
			public boolean isProgress() {
				return super.isProgress();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				cancelLoadingProgress();
				// A failed fetch keeps whatever the screen showed before, and the buttons stay as
				// the last success wired them.
				DPUIUtils.getInstance().showToast(getApplicationContext(), "网络连接错误");
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.d(TAG, t);
				cancelLoadingProgress();
				DPOrderDetailResponseTrustOrder orderDetails = new DPOrderDetailResponseTrustOrder(t);
				if (DPBaseResponse.differentResponse(orderDetails, DPTrustOrderDetail.this)) {
					// The refresh steps dereference order, so they are skipped when the response
					// has no order model. showHeaderBottom comes after orderstatus is updated
					// because it branches on it.
					if(orderDetails.getOrderDetailModel()!=null){
						order = orderDetails.getOrderDetailModel();
						orderstatus = order.getOrderStatus();
						showTital();
						showStatusDifferent();
						showHeaderBottom();
					}
					// A new adapter is set on every passing response, even one without an order
					// model, and it replaces the previous goods list.
					mExpandAdapter = new DPOrderDetailAdapterTrust(DPTrustOrderDetail.this,orderDetails.getGoodsModel ());
					order_detail_list.setAdapter(mExpandAdapter);
				}
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});
	}

}
