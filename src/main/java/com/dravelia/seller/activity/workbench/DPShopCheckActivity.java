/*
 * Shows a seller's shop summary screen with the shop icon, name, score and level stars, plus
 * entries for QR management, shop preview, sharing, decoration and the level page. onCreate reads
 * login-scoped values from DPSharedPreferences and builds the views. It then parses the cached
 * workbench JSON stored under ownerId + "workbench" and renders it; when no model comes back, it
 * posts message 123 so the handler repeats the read and render. Three navigations are guarded by
 * the shared isFirst flag, which onResume clears. Share choices come back through
 * onActivityResult, and a cancelled return from the shop info screen triggers a getShopInfo
 * request that redraws the icon.
 */
package com.dravelia.seller.activity.workbench;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPGoodsListManagerFloatLayer;
import com.dravelia.seller.activity.goods.DPWebViewActivity;
import com.dravelia.seller.activity.loadmore.DPShopInfoActivity;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.datamodel.DPFragmentWorkBenchModel;
import com.dravelia.seller.datamodel.DPMyshopModel;
import com.dravelia.seller.dataresponse.DPFragmentWorkBenchResponse;
import com.dravelia.seller.dataresponse.DPMyshopResponse;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPShareUtils;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.views.DPRoundedImageView;
import com.dravelia.seller.views.DPShopLevelLinearLayout;

import java.util.ArrayList;
import java.util.Date;

public class DPShopCheckActivity extends DPParentActivity{

    private static final String TAG = DPShopCheckActivity.class.getSimpleName();

    /**
     * Starts as the "workBenchModel" intent extra and is replaced by showShopInfo whenever a
     * cached model parses. onClick and onActivityResult read it directly to build extras and share
     * content, so it has to be non-null by the time the user taps.
     */
    private DPFragmentWorkBenchModel workBenchModelShop;

    private DPRoundedImageView shopCheckShopIcon;
    private TextView shopCheckShopName;
    private TextView shopCheckShopScore;
    private DPShopLevelLinearLayout shopCheckShopXin;
    private LinearLayout shopCheckGradeShopLL;
    private LinearLayout shopCheckShopPreview;
    private LinearLayout shopCheckShareLl;
    private LinearLayout shopCheckDecorateLl;
    private LinearLayout shopCheckTwoDimensionInviteClientLL;
    /**
     * Set to true when a guarded navigation (QR management, preview, level page) starts and
     * cleared in onResume, so double taps before the next screen covers this one launch only once.
     */
    private boolean isFirst = false;
    /**
     * Prefix of the cache key read by readCacheFromShare; it must be assigned before that method
     * runs.
     */
    private String ownerId;
    private String shopId = null;
    private String shopName = null;
    private String qrCode = null;
    /**
     * Set only by a successful getShopInfo response that carries a non-null myshop.
     */
    protected DPMyshopModel sellerShopInfo; // 商户信息model 。


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar can be absent depending on the theme, so all setup is skipped rather than
        // risking a null dereference.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.shop_check));
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
        }      
        // The layout must be inflated before initUi, because every findViewById there depends on
        // it.
        setContentView(R.layout.activity_dpshop_check);
        shopId = getIntent().getStringExtra("shopId");
        shopName = getIntent().getStringExtra("shopName");
        qrCode = getIntent().getStringExtra("qrCode");
        initUi();

        // ownerId is loaded here, before readCacheFromShare, which concatenates it into its lookup
        // key.
        ownerId = DPSharedPreferences.getInstance(DPShopCheckActivity.this).getStringDefaultValue("owner");
        // The intent model is only a fallback: showShopInfo overwrites it when the cached copy
        // parses.
        workBenchModelShop = (DPFragmentWorkBenchModel) getIntent().getSerializableExtra("workBenchModel");
        DPFragmentWorkBenchModel workBenchModel = readCacheFromShare();
        showShopInfo(workBenchModel);

    }

    private void initUi() {
    	
    	 shopCheckShopIcon = (DPRoundedImageView) findViewById(R.id.dpshop_check_shop_icon);
    	 shopCheckShopName = (TextView) findViewById(R.id.dpshop_check_shop_name);
    	 shopCheckShopScore = (TextView) findViewById(R.id.shop_grad_num_tv);
    	 shopCheckTwoDimensionInviteClientLL = (LinearLayout) findViewById(R.id.shop_check_two_dimension_invite_client_ll);
    	 shopCheckTwoDimensionInviteClientLL.setOnClickListener(this);
    	 shopCheckShopPreview = (LinearLayout) findViewById(R.id.shop_check_shop_preview);
    	 shopCheckShopPreview.setOnClickListener(this);
    	 shopCheckShopXin = (DPShopLevelLinearLayout)findViewById(R.id.dpshop_check_shop_is_xin_ll);
         
        shopCheckShareLl = (LinearLayout) findViewById(R.id.shop_check_share_ll);
        shopCheckShareLl.setOnClickListener(this);
        

		DPSharedPreferences.getInstance(DPShopCheckActivity.this).getStringDefaultValue("token");
		// Level, stars and score are stored per login, with the key being the prefix plus
		// login_name; for example, a login "abc" reads "shop_levelabc".
		String shopLevel = DPSharedPreferences.getInstance(DPShopCheckActivity.this).getStringDefaultValue("shop_level" + DPSharedPreferences.getInstance(DPShopCheckActivity.this).getStringDefaultValue("login_name"));
		String shopStars = DPSharedPreferences.getInstance(DPShopCheckActivity.this).getStringDefaultValue("shop_stars" + DPSharedPreferences.getInstance(DPShopCheckActivity.this).getStringDefaultValue("login_name"));
		String shopScore = DPSharedPreferences.getInstance(DPShopCheckActivity.this).getStringDefaultValue("SHOP_SCORE" + DPSharedPreferences.getInstance(DPShopCheckActivity.this).getStringDefaultValue("login_name"));
		shopCheckShopScore.setText(shopScore);
		// Level and stars default to 1 when the stored string is null or empty.
		int level = 1; // 初始化
		int starts = 1; // 初始化
		// A non-numeric stored value makes parseInt throw; the exception is only logged, and
		// because setLevelAndStars sits inside the try, the level widget is then left unset.
		try {

			if (shopLevel != null && !"".equals(shopLevel)) {
				level = Integer.parseInt(shopLevel);
			}
			if (shopStars != null && !"".equals(shopStars)) {
				starts = Integer.parseInt(shopStars);
			}

			// 设置等级和星星图片
			shopCheckShopXin.setLevelAndStars(level, starts, DPShopCheckActivity.this);
		} catch (Exception e) {
			DPLog.d(TAG, e.toString());
		}
		

		shopCheckGradeShopLL = (LinearLayout) findViewById(R.id.shop_check_grade_shop_ll);
		shopCheckGradeShopLL.setOnClickListener(this);
        
               
        shopCheckDecorateLl = (LinearLayout) findViewById(R.id.shop_check_decorate_ll);
        shopCheckDecorateLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The parent class sees every click first; the switch below adds this screen's own
        // targets.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
         case R.id.shop_check_two_dimension_invite_client_ll:
             // 二维码管理
         	if(!isFirst){
         		isFirst = true;
                 intent = new Intent(DPShopCheckActivity.this, DPShopTwoDimensionActivity.class);
                 // All extras come from workBenchModelShop, so a model missing from both the
                 // intent and the cache would fail here.
                 intent.putExtra("qrCode", workBenchModelShop.getWeixinqrCode());
                 intent.putExtra("shopId", workBenchModelShop.getShopId());
 				 intent.putExtra("shopName", workBenchModelShop.getShopName());
 				 intent.putExtra("shopIcon", workBenchModelShop.getShopIcon());
 				 intent.putExtra("roleName", workBenchModelShop.getRoleName());
 				 intent.putExtra("shopAccount", workBenchModelShop.getUserAccountId());
                 intent.putExtra("workBenchModelShop", workBenchModelShop);
                 startActivity(intent);
         	}      	
             break;
            case R.id.shop_check_shop_preview:
                // 店铺预览
            	if(!isFirst){
            		isFirst = true;
                    intent = new Intent(DPShopCheckActivity.this, DPWebViewActivity.class);
                    intent.putExtra("fromActivity", DPShopCheckActivity.class.getSimpleName());
                    // The preview URL is PREVIEWSHOP with the shop id appended; the model is
                    // passed along as well.
                    intent.putExtra("url", DPHttpUtils.PREVIEWSHOP + workBenchModelShop.getShopId());
                    intent.putExtra("workBenchModel", workBenchModelShop);
                    DPLog.d(TAG, "url" + DPHttpUtils.PREVIEWSHOP + workBenchModelShop.getShopId());
                    startActivity(intent);
            	}           	
                break;

            case R.id.shop_check_share_ll:
                // 店铺分享
            	intent = new Intent(DPShopCheckActivity.this, DPGoodsListManagerFloatLayer.class);
            	intent.putExtra("isQrCode", true);
                startActivityForResult(intent, DPConstants.START_ACTIVITY.FROM_SHOP_TWO_DIMENSION_TO_SHARE);
                break;
            case R.id.shop_check_decorate_ll:
                // 店铺装修
            	intent = new Intent(DPShopCheckActivity.this, DPShopInfoActivity.class);
            	// Launched for a result so that a cancelled return can refresh the shop logo in
            	// onActivityResult.
            	startActivityForResult(intent, DPConstants.START_ACTIVITY.FROM_SHOP_TO_SHOP_SETTING_ACTIVITY);
                break;
            case R.id.shop_check_grade_shop_ll:
                // 店铺等级
            	if(!isFirst){
            		isFirst = true;
                    intent = new Intent(DPShopCheckActivity.this, DPWebViewActivity.class);
                    intent.putExtra("fromActivity", "shopLevel");
                    intent.putExtra("url", DPHttpUtils.SHOP_LEVEL);                 
                    startActivity(intent);
            	}
                break;

            default:
                break;
        }
    }

    /***
     * 读取缓存中的数据
     * 
     * @return
     */
    public DPFragmentWorkBenchModel readCacheFromShare() {
        DPFragmentWorkBenchModel workBenchModel = null;
        // The key is ownerId + "workbench"; a null ownerId turns into the text "null" under Java
        // string concatenation. An absent or empty value makes the method return null.
        if (DPSharedPreferences.getInstance(DPShopCheckActivity.this).getStringDefaultValue(ownerId + "workbench") != null
                && !DPSharedPreferences.getInstance(DPShopCheckActivity.this).getStringDefaultValue(ownerId + "workbench").equals("")) {
            String json = DPSharedPreferences.getInstance(DPShopCheckActivity.this).getStringDefaultValue(ownerId + "workbench");
            // The constructor parses the JSON, and getWorkBenchModel may still yield null, which
            // callers treat as "no cache".
            DPFragmentWorkBenchResponse response = new DPFragmentWorkBenchResponse(json);
            if (response != null) {
                workBenchModel = response.getWorkBenchModel();
            }
        }
        return workBenchModel;
    }

    /****
     * 显示数据
     * 
     * @param workBenchModel
     */
    public void showShopInfo(DPFragmentWorkBenchModel workBenchModel) {
        if (workBenchModel != null) {
            // The cached model becomes the shared one, so later clicks and shares use the cached
            // fields, not the intent extra.
            workBenchModelShop = workBenchModel;
            if (workBenchModel.getShopName() != null && !workBenchModel.getShopName().equals("")) {
            	shopCheckShopName.setText(workBenchModelShop.getShopName());
            } else {            	
            	// A null or empty name clears any text from the layout.
            	shopCheckShopName.setText("");
            }

            if (workBenchModel.getShopIcon() != null && !workBenchModel.getShopIcon().equals("")) {
                // FinalBitmap loads the icon from the URL and shows the default image both while
                // loading and on failure.
                FinalBitmap.create(DPShopCheckActivity.this).configLoadfailImage(R.drawable.seller_img_notice_default)
                        .configLoadingImage(R.drawable.seller_img_notice_default).display(shopCheckShopIcon, workBenchModel.getShopIcon());
            } else {
                shopCheckShopIcon.setBackgroundResource(R.drawable.seller_img_notice_default);
            }
        } else {
            // With no cached model, message 123 defers another read to the handler instead of
            // rendering nothing now.
            Message msg = new Message();
            msg.what = 123;
            handler.sendMessage(msg);
        }

    }

    /**
     * A no-argument Handler binds to the Looper of the thread constructing the activity, so
     * handleMessage runs on the UI thread and may touch views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 123:
                // Repeats the cache read and render; if the cache is still empty, showShopInfo
                // posts 123 again.
                DPFragmentWorkBenchModel workBenchModel = readCacheFromShare();
                showShopInfo(workBenchModel);
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen re-enables the guarded navigations.
        isFirst = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // The Up button closes the screen; the super call still runs afterward.
            finish();
            break;

        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only a confirmed share result is handled here; the "operate" extra names the target.
    	if(resultCode==Activity.RESULT_OK && requestCode ==DPConstants.START_ACTIVITY.FROM_SHOP_TWO_DIMENSION_TO_SHARE){// 分享返回码
    		String shopId = workBenchModelShop.getShopId();
    		DPLog.d(TAG,""+workBenchModelShop);
            if ("wechatFriends".equals(data.getStringExtra("operate"))) {
                // 微信好友
                DPLog.d(TAG, "url" + DPHttpUtils.SHARESHOP + workBenchModelShop.getShopId());
                if (workBenchModelShop.getShopDesc() != null && !workBenchModelShop.getShopDesc().equals("")) {
                    // Shares go through DPChiefActivity.instance rather than this activity. When
                    // the shop description is blank, the fixed slogan replaces it.
                    DPShareUtils.getInstance(DPChiefActivity.instance).shareToWechatFriendsOrWeChatForum(DPHttpUtils.SHARESHOP + workBenchModelShop.getShopId(),
                            workBenchModelShop.getShopName(), workBenchModelShop.getShopDesc(), workBenchModelShop.getShopIcon(), false);
                } else {
                    DPShareUtils.getInstance(DPChiefActivity.instance).shareToWechatFriendsOrWeChatForum(
                            DPHttpUtils.SHARESHOP + workBenchModelShop.getShopId(), workBenchModelShop.getShopName(), "拿货就来我的微商城", workBenchModelShop.getShopIcon(),
                            false);
                }

            } else if ("wechatFriendsForum".equals(data.getStringExtra("operate"))) {
                // 微信朋友圈
                DPLog.d(TAG, "url" + DPHttpUtils.SHARESHOP + workBenchModelShop.getShopId());
                // The forum variant appends the slogan to the title and passes true as the last
                // argument instead of false.
                if (workBenchModelShop.getShopDesc() != null && !workBenchModelShop.getShopDesc().equals("")) {
                    DPShareUtils.getInstance(DPChiefActivity.instance).shareToWechatFriendsOrWeChatForum(DPHttpUtils.SHARESHOP + workBenchModelShop.getShopId(),
                            workBenchModelShop.getShopName() + "-拿货就来我的微商城", workBenchModelShop.getShopDesc(), workBenchModelShop.getShopIcon(), true);
                } else {
                    DPShareUtils.getInstance(DPChiefActivity.instance).shareToWechatFriendsOrWeChatForum(
                            DPHttpUtils.SHARESHOP + workBenchModelShop.getShopId(), workBenchModelShop.getShopName() + "-拿货就来我的微商城", "拿货就来我的微商城",
                            workBenchModelShop.getShopIcon(), true);
                }

            } else if ("sinaWeibo".equals(data.getStringExtra("operate"))) {
                // 微博
                DPLog.d(TAG, "url" + DPHttpUtils.SHARESHOP + workBenchModelShop.getShopId());
                // Weibo takes the description as is, with no blank-description fallback.
                DPShareUtils.getInstance(DPChiefActivity.instance).shareToWeibo(DPHttpUtils.SHARESHOP + workBenchModelShop.getShopId(),
                        workBenchModelShop.getShopName() + "-拿货就来我的微商城", workBenchModelShop.getShopDesc(), workBenchModelShop.getShopIcon());
            } else if ("qqFriends".equals(data.getStringExtra("operate"))) {
                // QQ好友
                DPLog.d(TAG, "url" + DPHttpUtils.SHARESHOP + workBenchModelShop.getShopId());
                // Both QQ targets receive the extra "微批" argument; the blank-description fallback
                // works the same way as for WeChat.
                if (workBenchModelShop.getShopDesc() != null && !workBenchModelShop.getShopDesc().equals("")) {
                    DPShareUtils.getInstance(DPChiefActivity.instance).shareToQQFriends(DPHttpUtils.SHARESHOP + workBenchModelShop.getShopId(),
                            workBenchModelShop.getShopName(), workBenchModelShop.getShopDesc(), workBenchModelShop.getShopIcon(), "微批");
                } else {
                    DPShareUtils.getInstance(DPChiefActivity.instance).shareToQQFriends(DPHttpUtils.SHARESHOP + workBenchModelShop.getShopId(),
                            workBenchModelShop.getShopName(), "拿货就来我的微商城", workBenchModelShop.getShopIcon(), "微批");
                }

            } else if ("qqZone".equals(data.getStringExtra("operate"))) {
                // QQ空间
                DPLog.d(TAG, "url" + DPHttpUtils.SHARESHOP + workBenchModelShop.getShopId());
                if (workBenchModelShop.getShopDesc() != null && !workBenchModelShop.getShopDesc().equals("")) {
                    DPShareUtils.getInstance(DPChiefActivity.instance).shareToQQZone(DPHttpUtils.SHARESHOP + workBenchModelShop.getShopId(),
                            workBenchModelShop.getShopName(), workBenchModelShop.getShopDesc(), workBenchModelShop.getShopIcon(), "微批");
                } else {
                    DPShareUtils.getInstance(DPChiefActivity.instance).shareToQQZone(DPHttpUtils.SHARESHOP + workBenchModelShop.getShopId(),
                            workBenchModelShop.getShopName(), "拿货就来我的微商城", workBenchModelShop.getShopIcon(), "微批");
                }

            } else if ("previewShop".equals(data.getStringExtra("operate"))) {
                // 预览店铺
            }
            
    	}else if(resultCode == Activity.RESULT_CANCELED && requestCode ==DPConstants.START_ACTIVITY.FROM_SHOP_TO_SHOP_SETTING_ACTIVITY){
    		// Leaving the decoration screen with RESULT_CANCELED refetches shop info using the
    		// stored token and the current time formatted by DPResourceUtil.
    		getShopInfoMethod(DPSharedPreferences.getInstance(DPShopCheckActivity.this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()));
    	}
        
    }
    
    /**
	 * 获取商铺信息
	 * 
	 * @param token
	 * @param timeStamp
	 */
	private void getShopInfoMethod(String token, String timeStamp) {
		
		// Each request parameter is added both to ajaxParams and, as "key=value" text in the same
		// order, to arrayMD5; both go to getResponseContent, so a new parameter belongs in both
		// lists.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getShopInfo");
        arrayMD5.add("cmd=getShopInfo");
        
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		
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
				// Failures only reach the base callback; the icon keeps whatever was drawn before.
				super.onFailure(t, errorNo, strMsg);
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
				Log.d(TAG,t);
				// The raw response string is parsed by the DPMyshopResponse constructor.
				DPMyshopResponse response = new DPMyshopResponse(t);
				// The icon is redrawn only when DPBaseResponse.differentResponse returns true for
				// this response.
				if(response !=null && DPBaseResponse.differentResponse(response, DPShopCheckActivity.this)){
					if (response.getMyshop() != null) {
						sellerShopInfo = response.getMyshop();
						// 店铺装修中的logo
						if (sellerShopInfo != null && !"".equals(sellerShopInfo.getShopLogo())) {
		        			// The decoration logo replaces the icon drawn from the cached
		        			// workbench model.
		        			FinalBitmap.create(DPShopCheckActivity.this).configLoadfailImage(R.drawable.seller_img_notice_default).configLoadingImage(R.drawable.seller_img_notice_default).display(shopCheckShopIcon, sellerShopInfo.getShopLogo());
		        		} else {
		        			shopCheckShopIcon.setBackgroundResource(R.drawable.seller_img_notice_default);
		        		}
					}
				}				

			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}

		});
	}
}
