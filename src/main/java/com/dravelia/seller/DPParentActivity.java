/*
 * Serves as the shared base activity for the seller app: it hooks app-wide lifecycle work
 * (registration with the application, push and analytics resume and pause, launcher badge reset
 * while the app is foreground) and offers a family of builders that inflate a layout and install
 * it as the support action bar's custom view. Each builder stores the views it finds in fields,
 * which later helpers such as setSelectLeft, setSelectRight or setRightButtonText read, so a
 * builder must run before the helpers that touch its fields. Builders register this activity as
 * the click listener, except the workbench header, which uses its own listeners. onClick forwards
 * to the empty onSelectBtnClick hook, which subclasses override to tell views apart. Touch
 * dispatch is intercepted so the soft keyboard hides when a press lands outside the focused
 * EditText.
 */
package com.dravelia.seller;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dravelia.seller.activity.goods.DPAddGoodsActivity;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.activity.workbench.DPShopCheckActivity;
import com.dravelia.seller.datamodel.DPGoodsTypeCountModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.fragment.DPWorkBenchFragment;
import com.dravelia.seller.utils.DPBadgeUtil;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPIndexMoreFunctionPopupWindow;
import com.dravelia.seller.views.DPRoundedImageView;
import com.dravelia.seller.views.DPShopLevelLinearLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DPParentActivity extends ActionBarActivity implements
		OnClickListener {

	/**
	 * Log tag, used only when parsing the stored shop level or star values fails in
	 * headForHomePage.
	 */
	private String TAG = DPParentActivity.class.getSimpleName();

	/**
	 * Set by showTitleHeadline, showMiddleTabs and showMiddleTabsAndRightView, and each call
	 * overwrites them, so setSelectLeft and setSelectRight style whichever pair was built last.
	 */
	protected Button leftBtn;
	private Button rightBtn;
	/**
	 * These belong only to the header from the three-argument showMiddleTabs;
	 * setSelectLeftHaveRightIcon and setSelectRightHaveRight need that call to have run first.
	 */
	protected Button leftBtnHaveRightIcon;
	private Button rightBtnHaveRightIcon;
	private ImageView rightImage;

	/**
	 * Filled only by middleSelectionAndRightText and its back-button variant; setSelectGoodsLeft
	 * and setSelectGoodsRight depend on one of them having run.
	 */
	private Button leftBtnForGoods, rightBtnForGoods;

	/**
	 * Holds the latest layout from showMiddleTabsAndRightView or showRightRefreshView; both
	 * inflate a fresh view on every call instead of caching it.
	 */
	protected View btnAndImageView;
	protected TextView leftText;

	/**
	 * Container of the two middle tabs; its visibility decides whether the cached title layout
	 * shows tabs or a plain title.
	 */
	private View btnFarther;

	private TextView titleView;

	/**
	 * Inflated once and shared by showTitleHeadline and showMiddleTabs, which use the same layout;
	 * hideTitleHeadline treats a non-null value as proof that a title layout exists.
	 */
	private View titleGroupView;

	/**
	 * Popup-tab header, inflated once and reused by both showPopWindowMiddle overloads.
	 */
	public View titleGroupViewForPop;

	/**
	 * This field and the two below form the right-icon header built by the three-argument
	 * showMiddleTabs and cached across its calls.
	 */
	private View btnFartherHaveRightIcon;

	private TextView titleViewHaveRightIcon;

	private View titleGroupViewHaveRightIcon;

	public ImageView addGoods;

	public ImageView shareShop;

	public ImageView rightImageView;

	public TextView tabTextView, totalTextView;

	public ImageView tabImageView;

	public LinearLayout closeActivityLL;

	public LinearLayout backBtnLl;

	/**
	 * Status icon of the right-icon header; that header's builder shows it, and showTitleHeadline
	 * hides it again so it does not linger over a plain title.
	 */
	public ImageView imgForRightIcon;

	/**
	 * rightTextBut is rebound by several builders and is the view setRightButtonText updates;
	 * rightTextBut4 and rightTextButTop exist only in the two-button header.
	 */
	protected TextView rightTextBut, rightTextBut4, rightTextButTop;

	public TextView leftActivityTitle;

	public TextView closeTv;

	/**
	 * Workbench header from headForHomePage; setClickableFalse and setClickabletrue toggle its
	 * clickability.
	 */
	public View workBenchView;

	public View titleDepositView;

	protected TextView centerText;

	/**
	 * modelView is replaced by each text-button builder, while modelViewForRightCount belongs only
	 * to rightButtonAndRightViewModelTotal.
	 */
	public View modelView, modelViewForRightCount;

	/**
	 * Image loader singleton exposed to subclasses; this class itself loads the shop icon through
	 * FinalBitmap.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private DPRoundedImageView shopIcon;

	private TextView shopName;

	/**
	 * Red-dot marker found in the workbench header layout, public so callers can change its
	 * visibility.
	 */
	public ImageView redPoint;

	/**
	 * Level and star strip, filled from stored preferences in headForHomePage.
	 */
	public DPShopLevelLinearLayout xinLl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Each subclass registers itself with the application and initialises the push SDK here,
		// so an override must call super.onCreate for both to happen.
		super.onCreate(savedInstanceState);

		((DpApplication) getApplication()).addActivity(this);
		JPushInterface.init(this);
		// The up arrow is on by default; middleSelectionAndLeftText turns the home area off when
		// it needs a bare bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Overwrites the Resources configuration with Configuration defaults, so resources loaded
		// afterwards resolve against default settings such as a font scale of 1 instead of the
		// device's current ones.
		Resources res = getResources(); // Resource object to get Drawables
		Configuration config = new Configuration();
		config.setToDefaults(); // Inflate the default configuration
		res.updateConfiguration(config, res.getDisplayMetrics());
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics and push SDKs receive resume and pause in matched pairs; a subclass overriding
		// either method must call super to keep their session tracking balanced.
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	/**
	 * Shows a centred plain title in the cached title layout, inflating it on first use and
	 * otherwise reusing it with the tabs hidden. Example: after showMiddleTabs("A", "B"), calling
	 * showTitleHeadline("Orders") hides the tab pair and shows "Orders" in the same view.
	 */
	protected void showTitleHeadline(String mTitle) {
		// The right-icon header may have left its status icon visible, so it is hidden when
		// switching to a plain title.
		if (imgForRightIcon != null) {
			imgForRightIcon.setVisibility(View.GONE);
		}
		// Without an action bar, for example under a theme that has none, each builder returns
		// here and leaves its fields unset.
		if (getSupportActionBar() == null)
			return;
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		// 创建可以自定义的导航栏

		if (titleGroupView == null) {
			titleGroupView = LayoutInflater.from(this).inflate(
					R.layout.app_actionbar_title_for_cheif, null);
			titleView = (TextView) titleGroupView
					.findViewById(R.id.show_app_current_title);
			titleView.setText(mTitle);

			// The tabs exist in this layout too but start hidden; showMiddleTabs reveals them
			// later without inflating again.
			btnFarther = titleGroupView.findViewById(R.id.show_app_tabs);
			leftBtn = (Button) btnFarther.findViewById(R.id.show_app_left_tab);
			rightBtn = (Button) btnFarther
					.findViewById(R.id.show_app_right_tab);
			btnFarther.setVisibility(View.GONE);

			ActionBar.LayoutParams titleLayout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT,
					ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			getSupportActionBar().setCustomView(titleGroupView, titleLayout);
		} else {
			// 此处判断如果是隐藏的，则让它显示
			if (getSupportActionBar().getCustomView() != null
					&& getSupportActionBar().getCustomView().getVisibility() == View.GONE) {
				
				// hideTitleHeadline sets the custom view to GONE, so it must be made visible again
				// here.
				getSupportActionBar().getCustomView().setVisibility(View.VISIBLE);
			
			}

			if (btnFarther != null && btnFarther.getVisibility() == View.VISIBLE) {
				btnFarther.setVisibility(View.GONE);
			}

			// 此处让title显示
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(mTitle);

			ActionBar.LayoutParams titleLayout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT,
					ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			// Attached again each time because another builder may have installed a different
			// custom view since this layout was cached.
			getSupportActionBar().setCustomView(titleGroupView, titleLayout);
		}

	}

	/**
	 * Shows the two centred tabs from the layout shared with showTitleHeadline, with the title
	 * hidden, and sets their labels on every call; which tab looks selected is left to
	 * setSelectLeft or setSelectRight.
	 */
	protected void showMiddleTabs(String leftText, String rightText) {

		if (getSupportActionBar() == null)
			return;
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		// 创建可以自定义的导航栏

		if (titleGroupView == null) {
			titleGroupView = LayoutInflater.from(this).inflate(
					R.layout.app_actionbar_title_for_cheif, null);
			titleView = (TextView) titleGroupView
					.findViewById(R.id.show_app_current_title);
			if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
				titleView.setVisibility(View.GONE);
			}
			btnFarther = titleGroupView.findViewById(R.id.show_app_tabs);
			btnFarther.setVisibility(View.VISIBLE);
			leftBtn = (Button) btnFarther.findViewById(R.id.show_app_left_tab);
			rightBtn = (Button) btnFarther
					.findViewById(R.id.show_app_right_tab);

			ActionBar.LayoutParams titleLayout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT,
					ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			getSupportActionBar().setCustomView(titleGroupView, titleLayout);
		} else {
			// 此处判断如果是隐藏的，则让它显示
			if (getSupportActionBar().getCustomView() != null
					&& getSupportActionBar().getCustomView().getVisibility() == View.GONE) {
				getSupportActionBar().getCustomView().setVisibility(
						View.VISIBLE);
			}

			if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
				titleView.setVisibility(View.GONE);
			}
			btnFarther.setVisibility(View.VISIBLE);
			ActionBar.LayoutParams titleLayout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT,
					ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			getSupportActionBar().setCustomView(titleGroupView, titleLayout);
		}
		// Labels and listeners are applied after either branch so a reused layout gets the new
		// texts.
		leftBtn.setText(leftText);
		rightBtn.setText(rightText);

		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);

	}

	/**
	 * Builds or reuses a separate header with the two tabs plus a right-side status icon; it keeps
	 * its own cached views, so switching between this and the two-argument overload swaps whole
	 * custom views instead of toggling one.
	 */
	protected void showMiddleTabs(String leftText, String rightText,
			boolean isShowRightIcon) {

		if (getSupportActionBar() == null)
			return;

		getSupportActionBar().setDisplayShowCustomEnabled(true);

		// 创建可以自定义的导航栏

		if (titleGroupViewHaveRightIcon == null) {
			titleGroupViewHaveRightIcon = LayoutInflater.from(this).inflate(
					R.layout.app_actionbar_title_and_right_icon_for_cheif, null);
			titleViewHaveRightIcon = (TextView) titleGroupViewHaveRightIcon
					.findViewById(R.id.show_app_current_title_right);
			if (titleViewHaveRightIcon != null
					&& titleViewHaveRightIcon.getVisibility() == View.VISIBLE) {
				titleViewHaveRightIcon.setVisibility(View.GONE);
			}
			btnFartherHaveRightIcon = titleGroupViewHaveRightIcon
					.findViewById(R.id.show_app_tabs_right);
			// 显示右边的状态图标
			imgForRightIcon = (ImageView) titleGroupViewHaveRightIcon
					.findViewById(R.id.right_btn_for_message_right);
			imgForRightIcon.setVisibility(View.VISIBLE);

			btnFartherHaveRightIcon.setVisibility(View.VISIBLE);
			leftBtnHaveRightIcon = (Button) btnFartherHaveRightIcon
					.findViewById(R.id.show_app_left_tab_right);
			rightBtnHaveRightIcon = (Button) btnFartherHaveRightIcon
					.findViewById(R.id.show_app_right_tab_right);

			// Unlike the plain tab header, this one spans the full bar width.
			ActionBar.LayoutParams titleLayout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.FILL_PARENT,
					ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			getSupportActionBar().setCustomView(titleGroupViewHaveRightIcon,
					titleLayout);
		} else {
			// Shown again because showTitleHeadline may have hidden it.
			if (imgForRightIcon != null) {
				imgForRightIcon.setVisibility(View.VISIBLE);
			}
			// 此处判断如果是隐藏的，则让它显示
			if (getSupportActionBar().getCustomView() != null
					&& getSupportActionBar().getCustomView().getVisibility() == View.GONE) {
				getSupportActionBar().getCustomView().setVisibility(
						View.VISIBLE);
			}

			if (titleViewHaveRightIcon != null
					&& titleViewHaveRightIcon.getVisibility() == View.VISIBLE) {
				titleViewHaveRightIcon.setVisibility(View.GONE);
			}
			btnFartherHaveRightIcon.setVisibility(View.VISIBLE);
			ActionBar.LayoutParams titleLayout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.FILL_PARENT,
					ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			getSupportActionBar().setCustomView(titleGroupViewHaveRightIcon,
					titleLayout);
		}
		leftBtnHaveRightIcon.setText(leftText);
		rightBtnHaveRightIcon.setText(rightText);

		leftBtnHaveRightIcon.setOnClickListener(this);
		rightBtnHaveRightIcon.setOnClickListener(this);

	}

	/* 泡泡选择框弹出view */
	protected void showPopWindowMiddle(int str) {

		// Installs the cached popup-tab header and sets its text from a string resource id;
		// tapping the text reaches onClick, where a subclass can open its popup.
		if (getSupportActionBar() == null)
			return;

		getSupportActionBar().setDisplayShowCustomEnabled(true);

		// 创建可以自定义的导航栏

		if (titleGroupViewForPop == null) {

			titleGroupViewForPop = LayoutInflater.from(this).inflate(
					R.layout.app_actionbar_tab_for_pop, null);
			tabTextView = (TextView) titleGroupViewForPop
					.findViewById(R.id.app_actionbar_middle_tab_text);
			tabImageView = (ImageView) titleGroupViewForPop
					.findViewById(R.id.app_actionbar_middle_tab_icon);

			tabTextView.setVisibility(View.VISIBLE);
			tabImageView.setVisibility(View.VISIBLE);

			ActionBar.LayoutParams titleLayout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT,
					ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			getSupportActionBar()
					.setCustomView(titleGroupViewForPop, titleLayout);
		}
		// Set on every call, the first one included, so this header replaces whatever custom view
		// another builder installed.
		getSupportActionBar().setCustomView(titleGroupViewForPop,
				new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
						ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// str is a string resource id, resolved by setText(int).
		tabTextView.setText(str);
		tabTextView.setOnClickListener(this);

	}
	/* 泡泡选择框弹出view 点击出现泡泡，文字可改变 */
	public void showPopWindowMiddle(String str) {

		// Same as the resource-id overload but takes literal text; a null argument keeps the label
		// already shown, so a caller can install the header again without changing it.
		if (getSupportActionBar() == null)
			return;
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		// 创建可以自定义的导航栏

		if (titleGroupViewForPop == null) {

			titleGroupViewForPop = LayoutInflater.from(this).inflate(
					R.layout.app_actionbar_tab_for_pop, null);
			tabTextView = (TextView) titleGroupViewForPop
					.findViewById(R.id.app_actionbar_middle_tab_text);
			tabImageView = (ImageView) titleGroupViewForPop
					.findViewById(R.id.app_actionbar_middle_tab_icon);

			tabTextView.setVisibility(View.VISIBLE);
			tabImageView.setVisibility(View.VISIBLE);

			ActionBar.LayoutParams titleLayout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT,
					ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			getSupportActionBar()
					.setCustomView(titleGroupViewForPop, titleLayout);
		}
		
		getSupportActionBar().setCustomView(titleGroupViewForPop,
				new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
						ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		if (str != null) {
			tabTextView.setText(str);
		}
		tabTextView.setOnClickListener(this);

	}

	/*
	 * 两个按钮 和一个view
	 * String leftText,String rightText为按钮的名字，int image为右边view
	 */
	protected void showMiddleTabsAndRightView(String leftText,
			String rightText, int image) {

		// Inflates a new two-button header with an image on the right on every call and points
		// btnFarther, leftBtn and rightBtn at its views, so setSelectLeft and setSelectRight then
		// style these buttons. image is a drawable resource id used as the image's background.
		if (getSupportActionBar() == null)
			return;
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		// 创建可以自定义的导航栏

		btnAndImageView = LayoutInflater.from(this).inflate(
				R.layout.app_actionbar_show_two_button_for_turnover, null);

		rightImage = (ImageView) btnAndImageView
				.findViewById(R.id.right_but_model_image);

		btnFarther = btnAndImageView.findViewById(R.id.show_app_tabs_button);
		btnFarther.setVisibility(View.VISIBLE);
		rightImage.setVisibility(View.VISIBLE);
		leftBtn = (Button) btnFarther.findViewById(R.id.show_app_left_tab_button);
		rightBtn = (Button) btnFarther
				.findViewById(R.id.show_app_right_tab_button);

		ActionBar.LayoutParams titleLayout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		getSupportActionBar().setCustomView(btnAndImageView,
				titleLayout);

		leftBtn.setText(leftText);
		rightBtn.setText(rightText);
		rightImage.setBackgroundResource(image);

		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		// All three views report to onClick; the subclass tells them apart by view identity.
		rightImage.setOnClickListener(this);

	}

	/* 右边只有一个刷新的view 和一个文字String text，image为view的图片*/
	protected void showRightRefreshView(String text, int image) {

		// Inflates a header with a text label and an image; image is a drawable resource id, and
		// the whole closeActivityLL container is clickable as well as the image.
		if (getSupportActionBar() == null)
			return;
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		btnAndImageView = LayoutInflater.from(this).inflate(
				R.layout.app_actionbar_show_refresh_view, null);

		closeActivityLL = (LinearLayout) btnAndImageView
				.findViewById(R.id.show_app_tabs_button);
		rightImageView = (ImageView) btnAndImageView
				.findViewById(R.id.right_but_model_refresh_image);
		leftActivityTitle = (TextView) btnAndImageView
				.findViewById(R.id.right_but_model_text);

		ActionBar.LayoutParams titleLayout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		getSupportActionBar().setCustomView(btnAndImageView, titleLayout);

		rightImageView.setBackgroundResource(image);
		leftActivityTitle.setText(text);

		closeActivityLL.setOnClickListener(this);
		rightImageView.setOnClickListener(this);
	}

	/**
	 * Turns custom display off and also hides the custom view, but only once a title layout has
	 * been cached; the show methods undo both.
	 */
	protected void hideTitleHeadline() {
		if (getSupportActionBar() == null)
			return;

		getSupportActionBar().setDisplayShowCustomEnabled(false);

		if (titleGroupView != null && getSupportActionBar().getCustomView() != null
				&& getSupportActionBar().getCustomView().getVisibility() == View.VISIBLE) {
			getSupportActionBar().getCustomView().setVisibility(View.GONE);
		}
	}

	/**
	 * Marks the left tab as selected by swapping text colours and backgrounds with the right tab,
	 * and also hides the keyboard. leftBtn and rightBtn must already be set by a tab builder.
	 */
	protected void setSelectLeft() {
		closeInputMethod();
		leftBtn.setTextColor(getResources()
				.getColor(R.color.order_color_black));
		leftBtn.setBackgroundResource(R.drawable.seller_top_left_presseds);
		leftBtn.setOnClickListener(this);
		rightBtn.setTextColor(getResources()
				.getColor(R.color.order_color_white));
		rightBtn.setBackgroundResource(R.drawable.seller_top_right_normal);
	}

	protected void setSelectLeftHaveRightIcon() {
		closeInputMethod();
		leftBtnHaveRightIcon.setTextColor(getResources().getColor(
				R.color.order_color_black));
		leftBtnHaveRightIcon
				.setBackgroundResource(R.drawable.seller_top_left_presseds);
		leftBtnHaveRightIcon.setOnClickListener(this);
		rightBtnHaveRightIcon.setTextColor(getResources().getColor(
				R.color.order_color_white));
		rightBtnHaveRightIcon
				.setBackgroundResource(R.drawable.seller_top_right_normal);
	}

	/**
	 * isActive() is true while some view takes IME input; the keyboard is hidden through the
	 * focused view's window token, so with no focused view nothing happens. HIDE_NOT_ALWAYS leaves
	 * it up if it was shown with SHOW_FORCED.
	 */
	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			boolean isOpen = imm.isActive();
			if (isOpen) {
				if (getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}

	/**
	 * Same selected styling for the goods tabs from middleSelectionAndRightText; unlike
	 * setSelectLeft it does not touch the keyboard.
	 */
	protected void setSelectGoodsLeft() {
		leftBtnForGoods.setTextColor(getResources().getColor(
				R.color.order_color_black));
		leftBtnForGoods
				.setBackgroundResource(R.drawable.seller_top_left_presseds);
		leftBtnForGoods.setOnClickListener(this);
		rightBtnForGoods.setTextColor(getResources().getColor(
				R.color.order_color_white));
		rightBtnForGoods
				.setBackgroundResource(R.drawable.seller_top_right_normal);
	}

	/**
	 * Mirror of setSelectLeft: the right tab takes the pressed background and dark text, and the
	 * keyboard is not closed here.
	 */
	protected void setSelectRight() {
		leftBtn.setTextColor(getResources().getColor(R.color.order_color_white));
		leftBtn.setBackgroundResource(R.drawable.seller_top_left_normal);
		rightBtn.setTextColor(getResources().getColor(R.color.order_color_black));
		rightBtn.setBackgroundResource(R.drawable.seller_top_right_presseds);
		rightBtn.setOnClickListener(this);
	}

	/**
	 * Right-selected styling for the tabs of the right-icon header.
	 */
	protected void setSelectRightHaveRight() {
		leftBtnHaveRightIcon.setTextColor(getResources().getColor(
				R.color.order_color_white));
		leftBtnHaveRightIcon
				.setBackgroundResource(R.drawable.seller_top_left_normal);
		rightBtnHaveRightIcon.setTextColor(getResources().getColor(
				R.color.order_color_black));
		rightBtnHaveRightIcon
				.setBackgroundResource(R.drawable.seller_top_right_presseds);
		rightBtnHaveRightIcon.setOnClickListener(this);
	}

	protected void setSelectGoodsRight() {
		leftBtnForGoods.setTextColor(getResources().getColor(
				R.color.order_color_white));
		leftBtnForGoods
				.setBackgroundResource(R.drawable.seller_top_left_normal);
		rightBtnForGoods.setTextColor(getResources().getColor(
				R.color.order_color_black));
		rightBtnForGoods
				.setBackgroundResource(R.drawable.seller_top_right_presseds);
		rightBtnForGoods.setOnClickListener(this);
	}

	/*
	 * 向右边添加字 String leftText 为标题，int right为右边按钮文字的资源id（0则隐藏）
	 * boolean isShowCenter 选择标题布局，false为左对齐，true为中间对齐
	 */
	public void rightButtonAndRightViewModel(String leftText, int right,
			boolean isShowCenter) {
		// Builds a fresh title-plus-right-button header, choosing the left-aligned or centred
		// layout by isShowCenter; both layouts hold the same three views under different ids.
		// right is a string resource id, and 0 hides the button with INVISIBLE so it still takes
		// space. Example: ("Shop", 0, true) shows a centred "Shop" and an empty slot on the right.
		if (getSupportActionBar() == null)
			return;
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		if (isShowCenter == false) {
			modelView = LayoutInflater.from(this).inflate(
					R.layout.seller_actionbar_right_text, null);
			closeTv = (TextView) modelView.findViewById(R.id.right_close_btn_tv);
			centerText = (TextView) modelView.findViewById(R.id.center_text);
			rightTextBut = (TextView) modelView.findViewById(R.id.right_but_model);

		} else {
			modelView = LayoutInflater.from(this).inflate(
					R.layout.seller_actionbar_center_and_right, null);
			closeTv = (TextView) modelView
					.findViewById(R.id.right_close_btn_tv3);
			centerText = (TextView) modelView.findViewById(R.id.center_text3);
			rightTextBut = (TextView) modelView.findViewById(R.id.right_but_model3);

		}
		// Fixed sizes in sp: 20 for the title and 18 for the right button.
		centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(leftText);
		centerText.setOnClickListener(this);

		rightTextBut.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		if (rightTextBut != null) {
			if (right != 0) {

				rightTextBut.setText(right);
				rightTextBut.setOnClickListener(this);
				rightTextBut.setVisibility(View.VISIBLE);

			} else {
				rightTextBut.setVisibility(View.INVISIBLE);
			}
		}
		// Gravity.RIGHT anchors this wrap-content header at the right end of the bar.
		ActionBar.LayoutParams titleLayout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
		getSupportActionBar().setCustomView(modelView, titleLayout);
	}

	/*
	 * 中间标题加右边两个按钮 String leftText 为标题，int right、int right2 为右边两个按钮文字的资源id（0则隐藏）
	 */
	public void towRightButtonAndRightViewModel(String leftText, int right,
			int right2) {
		// Like the single-button version but with two right buttons, each hidden with INVISIBLE
		// when its resource id is 0, plus a 9sp label, rightTextButTop, which the private helpers
		// below show, hide or retitle. Example: a non-zero right with right2 of 0 shows the first
		// button and keeps the second one's space empty.
		if (getSupportActionBar() == null)
			return;
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		modelView = LayoutInflater.from(this).inflate(
				R.layout.seller_actionbar_center_and_towright, null);
		closeTv = (TextView) modelView.findViewById(R.id.right_close_btn_tv3);
		centerText = (TextView) modelView.findViewById(R.id.center_text3);
		rightTextBut = (TextView) modelView.findViewById(R.id.right_but_model3);
		rightTextBut4 = (TextView) modelView.findViewById(R.id.right_but_model4);
		rightTextButTop = (TextView) modelView
				.findViewById(R.id.right_but_model3_top);
		centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(leftText);
		centerText.setOnClickListener(this);
		rightTextBut.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		rightTextBut4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		rightTextButTop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		if (rightTextBut != null) {
			if (right != 0) {

				rightTextBut.setText(right);
				rightTextBut.setOnClickListener(this);
				rightTextBut.setVisibility(View.VISIBLE);

			} else {
				rightTextBut.setVisibility(View.INVISIBLE);
			}
		}

		if (rightTextBut4 != null) {
			if (right2 != 0) {
				rightTextBut4.setText(right2);
				rightTextBut4.setOnClickListener(this);
				rightTextBut4.setVisibility(View.VISIBLE);

			} else {
				rightTextBut4.setVisibility(View.INVISIBLE);
			}
		}

		// This header is anchored left, while the single-button headers use right gravity.
		ActionBar.LayoutParams titleLayout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
		getSupportActionBar().setCustomView(modelView, titleLayout);
	}

	/**
	 * Null-checked because rightTextButTop exists only after towRightButtonAndRightViewModel has
	 * run.
	 */
	private void hideRightTextButTop() {
		if (rightTextButTop != null) {
			rightTextButTop.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unused")
	private void showRightTextButTop() {
		if (rightTextButTop != null) {
			rightTextButTop.setVisibility(View.VISIBLE);

		}
	}

	@SuppressWarnings("unused")
	private void setTextToRightTop(String text) {
		if (rightTextButTop != null) {
			rightTextButTop.setText(text);

		}
	}

	/*
	 * 设置工作室头布局String head为头像。String shopNameText为店名
	 */
	public void headForHomePage(String head, final String shopNameText) {
		// Builds the workbench header with shop icon, name, star strip and add and share buttons;
		// every click handler reaches into the static DPChiefActivity.instance, so that instance
		// must be set before the header is tapped.
		if (getSupportActionBar() == null)

			return;
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		workBenchView = LayoutInflater.from(this).inflate(
				R.layout.workbench_head_actionbar_layout, null);

		shopIcon = (DPRoundedImageView) workBenchView
				.findViewById(R.id.fragment_work_bench_seller_shop_icon);
		shopName = (TextView) workBenchView
				.findViewById(R.id.workbench_actionbar_shop_name_tv);
		addGoods = (ImageView) workBenchView
				.findViewById(R.id.workbench_actionbar_add_goods_iv);
		redPoint = (ImageView) workBenchView.findViewById(R.id.red_point_iv);
		shareShop = (ImageView) workBenchView
				.findViewById(R.id.workbench_actionbar_share_shop_iv);
		xinLl = (DPShopLevelLinearLayout) workBenchView
				.findViewById(R.id.workbench_actionbar_xin_ll);

		// 获取星星等级
		@SuppressWarnings("unused")
		String token = DPSharedPreferences.getInstance(this)
				.getStringDefaultValue("token");
		// Level and stars are stored per account: the key is the prefix followed by the stored
		// login name, so login name "abc" reads the key "shop_levelabc".
		String starLevel = DPSharedPreferences
				.getInstance(this)
				.getStringDefaultValue(
						"shop_level"
								+ DPSharedPreferences.getInstance(this)
										.getStringDefaultValue("login_name"));
		String starNumber = DPSharedPreferences
				.getInstance(this)
				.getStringDefaultValue(
						"shop_stars"
								+ DPSharedPreferences.getInstance(this)
										.getStringDefaultValue("login_name"));

		// Both default to 1 when the stored value is missing or empty.
		int level = 1;
		int starts = 1;
		// Parsing and the widget update share one try block: with level "3" and stars "x", the
		// level parses but the stars throw, the exception is only logged, and setLevelAndStars is
		// skipped entirely.
		try {

			if (starLevel != null && !"".equals(starLevel)) {
				level = Integer.parseInt(starLevel);
			}
			if (starNumber != null && !"".equals(starNumber)) {
				starts = Integer.parseInt(starNumber);
			}

			xinLl.setLevelAndStars(level, starts, this);
		} catch (Exception e) {
			DPLog.d(TAG, e.toString());

		}

		// The icon loads only for a non-empty URL, and the same default drawable serves as both
		// loading and failure image.
		if (head != null && !head.equals("")) {
			FinalBitmap.create(this)
					.configLoadfailImage(R.drawable.seller_img_notice_default)
					.configLoadingImage(R.drawable.seller_img_notice_default)
					.display(shopIcon, head);
		}
		// A null or empty name leaves the layout's own text and size in place.
		if (shopNameText != null && !shopNameText.equals("")) {
			shopName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			shopName.setText(shopNameText);

		}
		// Both navigation clicks use DPChiefActivity.instance.isFirst as a one-shot guard: a tap
		// is ignored while it is true, and it is set to true before the activity starts so a quick
		// second tap does nothing; this class never sets it back to false.
		workBenchView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 工作室(跳转到店铺审核页)
				if (DPChiefActivity.instance.isFirst == true) {
				} else {
					DPChiefActivity.instance.isFirst = true;

					Intent intentCheckShopIntent = new Intent(
							DPChiefActivity.instance,
							DPShopCheckActivity.class);
					// The target screen receives the chief activity's workBenchModel under the key
					// "workBenchModel".
					intentCheckShopIntent.putExtra("workBenchModel",
							DPChiefActivity.instance.workBenchModel);

					DPParentActivity.this.startActivity(intentCheckShopIntent);

				}

			}
		});

		addGoods.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 发布商品工作室（跳转到发布商品页）
				if (DPChiefActivity.instance.isFirst == true) {
				} else {
					DPChiefActivity.instance.isFirst = true;

					Intent sendGoodsIntent = new Intent(
							DPChiefActivity.instance,
							DPAddGoodsActivity.class);

					// The simple class name of DPWorkBenchFragment tells the add-goods screen
					// where it was opened from.
					String whereFrom = DPWorkBenchFragment.class.getSimpleName();
					sendGoodsIntent.putExtra("whereFrom", whereFrom);

					DPParentActivity.this.startActivity(sendGoodsIntent);
				}

			}
		});

		shareShop.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// 分享（弹出分享框）
				DPChiefActivity.instance.redPoint.setVisibility(View.GONE);
				// Tapping share hides the chief activity's red dot and stores 1 under
				// "first_red_point" in preferences.
				DPSharedPreferences.getInstance(getApplicationContext())
						.putIntValue("first_red_point", 1);

				// The three-entry menu list is built only on the first tap and then kept on the
				// chief activity for later taps.
				if (DPChiefActivity.instance.selectDataList == null) {
					DPChiefActivity.instance.selectDataList = new ArrayList<DPGoodsTypeCountModel>();

					DPGoodsTypeCountModel model = new DPGoodsTypeCountModel();
					model.setGoodsTypeName("发布商品");
					model.setSelected(false);
					DPChiefActivity.instance.selectDataList.add(model);

					model = new DPGoodsTypeCountModel();
					model.setSelected(false);
					model.setGoodsTypeName("分享店铺");
					DPChiefActivity.instance.selectDataList.add(model);

					model = new DPGoodsTypeCountModel();
					model.setSelected(false);
					model.setGoodsTypeName("添加客户");
					DPChiefActivity.instance.selectDataList.add(model);
				}

				// The popup is likewise created once and reused; it is shown only when not already
				// visible, anchored to the chief activity's current custom view.
				if (DPChiefActivity.instance.popupWindow == null) {
					DPChiefActivity.instance.popupWindow = new DPIndexMoreFunctionPopupWindow(
							DPChiefActivity.instance,
							DPChiefActivity.instance.selectDataList);
				}

				if (DPChiefActivity.instance.popupWindow.isShowing() == false) {

					DPChiefActivity.instance.popupWindow.showPopupWindow(
						DPChiefActivity.instance.getSupportActionBar()
								.getCustomView());
					DPChiefActivity.instance.popupWindow.update();

				}

			}
		});

		// This header fills the whole bar in both directions.
		ActionBar.LayoutParams titleLayout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.FILL_PARENT, Gravity.CENTER);
		getSupportActionBar().setCustomView(workBenchView, titleLayout);

	}

	/**
	 * Disables clicks on the header and the share button only; addGoods keeps its own
	 * clickability.
	 */
	public void setClickableFalse() {
		if (workBenchView != null) {
			workBenchView.setClickable(false);
		}
		if (shareShop != null) {
			shareShop.setClickable(false);
		}
	}

	/**
	 * Restores clicks on the same two views.
	 */
	public void setClickabletrue() {
		if (workBenchView != null) {
			workBenchView.setClickable(true);
		}
		if (shareShop != null) {
			shareShop.setClickable(true);
		}
	}

	// 选择密码时 设计的view 。 String leftsTitle 左边title。String centersTitle 中间title
	public void middleSelectionAndLeftText(String leftsTitle, String centersTitle) {
		// Builds a full-bar header with a left label and a centre title, and turns off logo, home
		// and title display so only this custom view shows.
		if (getSupportActionBar() == null)
			return;

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		titleDepositView = LayoutInflater.from(this).inflate(
				R.layout.set_password_middle_sellect_left_text, null);
		leftText = (TextView) titleDepositView.findViewById(R.id.left_title);
		centerText = (TextView) titleDepositView
				.findViewById(R.id.center_title);
		leftText.setText(leftsTitle);
		centerText.setText(centersTitle);
		leftText.setOnClickListener(this);
		if (leftText != null) {
			leftText.setOnClickListener(this);
			leftText.setVisibility(View.VISIBLE);
		}

		ActionBar.LayoutParams titleLayout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.FILL_PARENT, Gravity.CENTER);
		getSupportActionBar().setCustomView(titleDepositView, titleLayout);
	}

	// 中间两个选项加右边文字。 String leftsTitle 左边选项。String centersTitle 右边选项。String
	// rightText右边文字
	public void middleSelectionAndRightText(String leftsTitle,
			String centersTitle, String rightText) {
		// Builds a fresh header with two goods tabs and a right text button, storing the tabs for
		// setSelectGoodsLeft and setSelectGoodsRight; the right text is always made visible, even
		// when rightText is empty.
		if (getSupportActionBar() == null)
			return;
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		modelView = LayoutInflater.from(this).inflate(
				R.layout.seller_actionbar_middle_sellect_right_text, null);

		rightTextBut = (TextView) modelView.findViewById(R.id.right_text);
		leftBtnForGoods = (Button) modelView.findViewById(R.id.left_tab);
		rightBtnForGoods = (Button) modelView.findViewById(R.id.right_tab);
		leftBtnForGoods.setText(leftsTitle);
		rightBtnForGoods.setText(centersTitle);
		rightTextBut.setText(rightText);

		leftBtnForGoods.setOnClickListener(this);
		rightBtnForGoods.setOnClickListener(this);

		rightTextBut.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		if (rightTextBut != null) {

			rightTextBut.setOnClickListener(this);
			rightTextBut.setVisibility(View.VISIBLE);

		}
		ActionBar.LayoutParams titleLayout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
		getSupportActionBar().setCustomView(modelView, titleLayout);
	}

	// 中间两个选项加右边文字。 String leftsTitle 左边选项。String centersTitle 右边选项。String
	// rightText右边文字 带返回键的
	public void middleSelectionAndRightText2(String leftsTitle,
			String centersTitle, String rightText) {
		// Same as middleSelectionAndRightText with an added back area, backBtnLl, also routed to
		// onClick, so the subclass decides what a back tap does.
		if (getSupportActionBar() == null)
			return;
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		modelView = LayoutInflater.from(this).inflate(
				R.layout.seller_actionbar_middle_sellect_right_text2, null);

		rightTextBut = (TextView) modelView.findViewById(R.id.right_text);
		leftBtnForGoods = (Button) modelView.findViewById(R.id.left_tab);
		rightBtnForGoods = (Button) modelView.findViewById(R.id.right_tab);
		backBtnLl = (LinearLayout) modelView.findViewById(R.id.back_btn_ll);
		leftBtnForGoods.setText(leftsTitle);
		rightBtnForGoods.setText(centersTitle);
		rightTextBut.setText(rightText);

		leftBtnForGoods.setOnClickListener(this);
		rightBtnForGoods.setOnClickListener(this);
		backBtnLl.setOnClickListener(this);

		rightTextBut.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		if (rightTextBut != null) {

			rightTextBut.setOnClickListener(this);
			rightTextBut.setVisibility(View.VISIBLE);

		}

		ActionBar.LayoutParams titleLayout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
		getSupportActionBar().setCustomView(modelView, titleLayout);
	}

	// 右边有文字和按钮的情况
	/**
	 * 右边可以放置button 和 textView（通过button点击右边textView有文字状态）右边没有文字就直接点击button
	 * 
	 * @param leftText
	 *            标题
	 * @param right
	 *            右边按钮名称
	 * @param isShowCenter
	 *            标题是否居中
	 */
	public void rightButtonAndRightViewModel(String leftText, String right,
			boolean isShowCenter) {
		// Text form of the resource-id overload: the right button is hidden with INVISIBLE when
		// right is null or empty. Example: ("Orders", "", false) gives a left-aligned title with
		// an empty right slot, and a later setRightButtonText call then does nothing because the
		// button is not VISIBLE.
		if (getSupportActionBar() == null)
			return;
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		if (isShowCenter == false) {
			modelView = LayoutInflater.from(this).inflate(
					R.layout.seller_actionbar_right_text, null);
		} else {
			modelView = LayoutInflater.from(this).inflate(
					R.layout.seller_actionbar_center_and_right, null);
		}

		// View ids are chosen by the same flag that chose the layout, because the two layouts name
		// their views differently.
		centerText = (TextView) modelView.findViewById(isShowCenter ? R.id.center_text3
				: R.id.center_text);
		centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(leftText);
		centerText.setOnClickListener(this);

		rightTextBut = (TextView) modelView.findViewById(isShowCenter ? R.id.right_but_model3
				: R.id.right_but_model);
		rightTextBut.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		if (rightTextBut != null) {
			if (right != null && right.length() != 0) {

				rightTextBut.setText(right);
				rightTextBut.setOnClickListener(this);
				rightTextBut.setVisibility(View.VISIBLE);

			} else {

				rightTextBut.setVisibility(View.INVISIBLE);
			}
		}

		ActionBar.LayoutParams titleLayout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
		getSupportActionBar().setCustomView(modelView, titleLayout);
	}

	/**
	 * 右边有TextView的标题功能（只有TextView界面）
	 * 
	 * @param leftText
	 *            标题
	 * @param right
	 *            为空时隐藏右边按钮
	 * @param isShowCenter
	 *            未使用
	 */
	public void rightButtonAndRightViewModelTotal(String leftText,
			String right, boolean isShowCenter) {

		// Builds a header with a title, a clickable total area whose text view is exposed as
		// totalTextView, and a right container; right only decides that container's visibility,
		// its text is not placed anywhere.
		if (getSupportActionBar() == null) {
			return;
		}
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		modelViewForRightCount = LayoutInflater.from(this).inflate(
				R.layout.seller_totast_righttop_view, null);
		centerText = (TextView) modelViewForRightCount
				.findViewById(R.id.center_text);
		centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(leftText);
		centerText.setOnClickListener(this);

		RelativeLayout rl = (RelativeLayout) modelViewForRightCount
				.findViewById(R.id.right_but_model);
		RelativeLayout totalll = (RelativeLayout) modelViewForRightCount
				.findViewById(R.id.right_but_total_model);
		totalTextView = (TextView) modelViewForRightCount
				.findViewById(R.id.total_et);
		// The total area is clickable whatever right holds.
		if (totalll != null) {
			totalll.setOnClickListener(this);
		}

		if (rl != null) {
			if (right != null && right.length() != 0) {
				rl.setOnClickListener(this);
				rl.setVisibility(View.VISIBLE);
			} else {
				rl.setVisibility(View.INVISIBLE);
			}
		}

		ActionBar.LayoutParams titleLayout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
		getSupportActionBar().setCustomView(modelViewForRightCount,
				titleLayout);
	}

	/**
	 * Changes the right button text only when the button exists and is VISIBLE, so a button hidden
	 * because its label was 0 or empty stays hidden and blank.
	 */
	public void setRightButtonText(String str) {
		if (rightTextBut != null && rightTextBut.getVisibility() == View.VISIBLE) {
			rightTextBut.setText(str);
			rightTextBut.setOnClickListener(this);
		}
	}

	/**
	 * Every view registered with this listener lands here and is forwarded unchanged to
	 * onSelectBtnClick.
	 */
	@Override
	public void onClick(View v) {

		onSelectBtnClick(v);

	}

	/**
	 * 选择按钮点击
	 * 
	 * @param view
	 */
	public void onSelectBtnClick(View view) {

	}

	/**
	 * @param loadingTips
	 *            提示语
	 */
	public void showLoadingProgress(Context con, String loadingTips) {

		// Delegates to the DPUIUtils singleton's loading dialog, which cancelLoadingProgress
		// dismisses.
		DPUIUtils.getInstance().showNetLoadDialog(con, loadingTips);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Resets the launcher badge only while a process of this package is still foreground, for
		// example when this activity stops because another of the app's screens came to the front.
		if (isAppOnForeground() == true) {
			DPBadgeUtil.resetBadgeCount(getApplicationContext());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Same reset on start, covering returns into the app.
		if (isAppOnForeground() == true) {
			DPBadgeUtil.resetBadgeCount(getApplicationContext());
		}
	}

	public void showLoadingProgress(Context con, int loadingTips) {
		// Resource-id form: the tip is resolved with con before being shown.
		DPUIUtils.getInstance().showNetLoadDialog(con, con.getString(loadingTips));
	}

	/**
	 * 取消加载进度等待。你可以在请求错误的回调接口中调用。
	 */
	public static void cancelLoadingProgress() {
		// Static so error callbacks can dismiss the dialog without holding an activity.
		DPUIUtils.getInstance().cancelNetLoadDialog();
	}

	/**
	 * Scans running processes for one whose name equals the package name and whose importance is
	 * IMPORTANCE_FOREGROUND; a null list counts as background, and a process named with a suffix
	 * such as "pkg:remote" never matches because the comparison is exact.
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	// 接受触屏事件
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each press (ACTION_DOWN) the keyboard is hidden when the focused view is an EditText
		// and the press lands outside it; the press is then dispatched normally, so it still
		// reaches its target.
		boolean isRest = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		// Reached for non-press actions the window's view hierarchy did not consume; onTouchEvent
		// is the fallback, matching the default activity order for these actions.
		isRest = onTouchEvent(ev);
		return isRest;
	}

	// 判断是否需要隐藏键盘
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Returns true only for an EditText when the touch lies strictly outside its window
		// bounds. Example: an EditText at (100, 200) sized 300x50 spans x 100..400 and y 200..250;
		// a touch at (150, 220) returns false and keeps the keyboard, while (100, 220) on the edge
		// returns true.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		// With no focus, or focus on a view that is not an EditText, the keyboard is never hidden
		// here.
		return false;
	}
}
