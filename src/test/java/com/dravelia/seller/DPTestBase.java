/*
 * Base class for the Robolectric tests. Before each test it starts and resets the stub server,
 * nulls the app's static singletons and clears static loading flags, so one test's state does not
 * reach the next. After each test it waits for FinalHttp threads to finish. The helpers drive the
 * main looper (waitFor polls and idles; pass advances the clock), follow started activities (next,
 * waitForNext), walk view trees (texts, clickText, shown, find, withText) and script shared flows
 * such as login. The nested providers answer phone contacts and album queries.
 */
package com.dravelia.seller;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dravelia.seller.activity.goods.DPGoodsList;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.activity.message.DPSelectGoodsForMessageActivity;
import com.dravelia.seller.activity.message.DPSelectGoodsForSingleGoodsMessageActivity;
import com.dravelia.seller.activity.workbench.DPTrustGoodsListActivity;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * 测试的基类：启动后台替身（只启动一次，代理指向它），每个测试前重新装入种子数据，并提供等待、各区测试共用的操作和手机上的替身（联系人、相册）。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DPTestBase {

	@Before
	public void startServer() throws Exception {
		DPServer.start();
		// reset runs before every test, so each test sees the seed data whatever earlier tests
		// changed.
		DPServer.reset();
		// 单例会留在上一个测试的应用里，每个测试换新的
		forget(DPDatabase.class, "finalDb");
		forget(DPSharedPreferences.class, "mSharedPreferences");
		forget(DPUIUtils.class, "mUiUtils");
		forget(DPUIUtils.class, "toast");
		// 列表页“正在加载”的标记是静态的，也会留下来；新进程里它们是 false
		DPGoodsList.isLoading = DPGoodsList.isLoadingGetGoods = DPGoodsList.isLoadingSaleOut = false;
		DPTrustGoodsListActivity.isLoading = false;
		DPSelectGoodsForMessageActivity.isLoading = DPSelectGoodsForSingleGoodsMessageActivity.isLoading = false;
	}

	/** 等还在路上的请求（FinalHttp 线程）回来，让它们的回调在本测试里跑完，不落到下一个测试 */
	@After
	public void finishRequests() {
		// Waits until no live thread named FinalHttp remains, then idles once more so the
		// callbacks those threads posted run in this test. If such threads outlive 15 s, waitFor
		// fails this test.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.isAlive() && "FinalHttp".equals(t.getName())));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets a private static field to null through reflection. A wrong field name makes
	 * getDeclaredField throw, which fails setup instead of keeping the old instance.
	 */
	private static void forget(Class<?> owner, String singleton) throws Exception {
		Field field = owner.getDeclaredField(singleton);
		field.setAccessible(true);
		field.set(null, null);
	}

	/**
	 * 等到条件成立：每次稍等，再让主线程跑完已到的消息（FinalHttp 在后台线程收到回复后经主线程 Handler 回调）；
	 * 15 秒内不成立则测试失败。
	 */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		// Idling first lets a condition already met by pending main-thread messages pass with no
		// sleep.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			// The deadline is checked only while the condition is false, so a condition that holds
			// is never failed for time.
			if (System.currentTimeMillis() > end)
				fail("等待超时");
			try {
				// Each 20 ms sleep gives background threads time to post replies before the next
				// idle delivers them.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** 建好一个页面，走完 create/start/resume，显示出来 */
	protected <T extends Activity> T show(Class<T> page, Intent intent) {
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	/** 主线程的时钟走 ms 毫秒，到点的计时（如启动页的 2 秒）随之执行 */
	protected void pass(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** 打开 App 最近一次请求启动的页面，像 Android 一样；没有则返回 null */
	protected Activity next() {
		// getNextStartedActivity removes the intent from Robolectric's queue, so each start
		// request is opened at most once. An intent with no component is also consumed and yields
		// null.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null)
			return null;
		try {
			// The page is built with the intent it was started with, so its extras reach the new
			// activity.
			return show(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 等 App 请求启动下一个页面，再打开它 */
	protected Activity waitForNext() {
		// peek leaves the intent queued, so the next() call can still take and open it.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return next();
	}

	/** 在登录页填上账号和密码，按登录；返回登录页 */
	protected Activity pressLogIn(String account, String password) {
		// A new login page is built each time; no page already on screen is reused.
		Activity login = show(com.dravelia.seller.activity.login.DPLoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.login_name_edittext)).setText(account);
		((EditText) login.findViewById(R.id.login_password_edittext)).setText(password);
		login.findViewById(R.id.login_login_btn).performClick();
		return login;
	}

	/** 在登录页登录，返回登录后打开的页面 */
	protected Activity logIn(String account, String password) {
		pressLogIn(account, password);
		return waitForNext();
	}

	/** 页面上看得见的文字，按界面顺序 */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// Hidden subtrees are skipped entirely, since isShown is false when the view or any
		// ancestor is not visible.
		if (!view.isShown())
			return out;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		// Children are visited in index order, depth-first, so texts come out in the order the
		// views are nested.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return out;
	}

	protected static List<String> texts(Activity page) {
		return texts(page.getWindow().getDecorView());
	}

	/** 在最近打开的对话框里点文字为 text 的一项：列表中的一行，或一个按钮（文字本身或它可点的上层） */
	protected void clickInDialog(String text) {
		// Waits until the most recent dialog exists and is showing before its view tree is
		// searched.
		waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		if (!clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text))
			fail("对话框里没有 " + text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean clickText(View view, String text) {
		// For adapter views, each item is matched through String.valueOf, not by the drawn row.
		// The || true reports a match even when performItemClick finds no listener.
		if (view instanceof android.widget.AdapterView && view.isShown()) {
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (text.equals(String.valueOf(list.getAdapter().getItem(i))))
					return list.performItemClick(null, i, i) || true;
			}
		}
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			// Walks up from the matching text view to the first ancestor with a click listener, so
			// a label inside a clickable layout clicks the layout. If none has a listener, this
			// view gives false and the search moves to later siblings.
			for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (v.hasOnClickListeners())
					return v.performClick();
			}
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (clickText(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	/** 把已结束的页面 page 的结果交回打开它的页面 opener（像 Android 一样调 onActivityResult） */
	protected static void backTo(Activity opener, Activity page) {
		// The opener receives the intent the page was started with, plus the result code and data
		// that the page set.
		shadowOf(opener).receiveResult(page.getIntent(), shadowOf(page).getResultCode(),
				shadowOf(page).getResultIntent());
	}

	/** 最近一个吐司的文字（DPUIUtils 的吐司是自己的视图），没有时为 null */
	protected static String toastText() {
		android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
		if (toast == null)
			return null;
		// A toast without a custom view falls back to Robolectric's recorded text. Otherwise the
		// text is read from the view's toastText field.
		if (toast.getView() == null)
			return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
		return ((TextView) toast.getView().findViewById(R.id.toastText)).getText().toString();
	}

	/** App 最近请求打开的页面的 Intent（取走它，不打开页面），没有时为 null */
	protected static Intent nextStarted() {
		// Unlike next, this only takes the intent off the queue; no page is built.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** 页面上 id 为 id 的文字控件的文字 */
	protected static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** 点资料（店铺资料、人员信息）的一行，在打开的编辑页填上 text 按保存；返回编辑页 */
	protected Activity edit(Activity page, int row, String text) {
		page.findViewById(row).performClick();
		Activity edit = next();
		EditText field = (EditText) edit.findViewById(R.id.myshops_info_edit);
		// Either of the two field ids may be on the editing page; the second one is tried when the
		// first is absent.
		if (field == null)
			field = (EditText) edit.findViewById(R.id.myshops_info_edit_describe);
		// 用户点进输入框再打字
		field.requestFocus();
		// The shadow is told the focused view directly, so the activity's getCurrentFocus returns
		// this field.
		shadowOf(edit).setCurrentFocus(field);
		field.setText(text);
		edit.findViewById(R.id.right_but_model).performClick();
		return edit;
	}

	/** 登录，在主页面的门店页点第 item 个格子，返回打开的页面 */
	protected Activity openFromStore(int item) {
		logIn("13800138000", "123456");
		Activity chief = show(DPChiefActivity.class, new Intent());
		// Both startup requests of the main page must reach the stub server before the tab is
		// switched.
		waitFor(() -> DPServer.last("getStoreList") != null && DPServer.last("getAllCustomer") != null);
		chief.findViewById(R.id.app_bottom_goods_layout).performClick();
		waitFor(() -> texts(chief).contains("门店今日销售(元)"));
		((GridView) shown(chief.getWindow().getDecorView(), R.id.fragment_workbench_gridview)).performItemClick(null, item, item);
		return waitForNext();
	}

	/** 登录，在主页面工作台的格子里点“商品管理”，等在售一栏的第一页 10 件列出 */
	protected DPGoodsList openGoodsList() {
		logIn("13800138000", "123456");
		Activity chief = show(DPChiefActivity.class, new Intent());
		waitFor(() -> DPServer.last("weipiWorkBench") != null && texts(chief).contains("商品管理"));
		((GridView) chief.findViewById(R.id.fragment_workbench_gridview)).performItemClick(null, 1, 1);
		DPGoodsList list = (DPGoodsList) next();
		// Ready once the adapter holds exactly 10 items; any other count keeps waiting until the
		// 15 s timeout.
		waitFor(() -> list.goodsListViewAdapter.getCount() == 10);
		return list;
	}

	/** root 下看得见的、id 为 id 的控件（工作台和门店页的格子同 id），没有时为 null */
	protected static View shown(View root, int id) {
		// A matching but hidden view is passed over while its children are still searched. The
		// first visible match in depth-first order wins.
		if (root.getId() == id && root.isShown())
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = shown(((ViewGroup) root).getChildAt(i), id);
				if (found != null)
					return found;
			}
		return null;
	}

	/** view 里第一个 type 类的视图（含 view 自己），没有时为 null */
	protected static <T extends View> T find(View view, Class<T> type) {
		// The view itself is tested before its children, so find(root, ViewGroup.class) returns
		// the root when the root is a ViewGroup.
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** view 中文字为 text 的视图，没有时为 null */
	protected static View withText(View view, String text) {
		// Unlike texts, this does not check visibility, so hidden views can match.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** 手机上的内容提供者（测试放入）：默认什么也不存，子类答各自的查询 */
	public abstract static class PhoneProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** 手机的联系人库：people 里的联系人（名字、号码），按查询要的列答名字、号码和联系人 id（第几个），其余列为 0 */
	public static class Contacts extends PhoneProvider {
		/**
		 * This list is static, so its entries stay for every test in the same JVM until a test
		 * changes it.
		 */
		public static final List<String[]> people = new ArrayList<String[]>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor has exactly the requested columns, so the projection must not be null;
			// its length is read below.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < people.size(); i++) {
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					String column = projection[c];
					// Worked example: with two people, the second row's CONTACT_ID is 2L. Any
					// requested column other than name, number or contact id gets 0L.
					row[c] = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME.equals(column) ? people.get(i)[0]
							: ContactsContract.CommonDataKinds.Phone.NUMBER.equals(column) ? people.get(i)[1]
									: ContactsContract.CommonDataKinds.Phone.CONTACT_ID.equals(column) ? (Object) (long) (i + 1)
											: (Object) 0L;
				}
				cursor.addRow(row);
			}
			return cursor;
		}
	}

	/** 手机的相册（MediaStore 的图片）：photos 里的路径在 DATA 列 */
	public static class Album extends PhoneProvider {
		public static final List<String> photos = new ArrayList<String>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The columns are fixed whatever projection is asked for. _ID is the one-based
			// position in photos.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID });
			for (int i = 0; i < photos.size(); i++)
				c.addRow(new Object[] { photos.get(i), i + 1 });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		/** 存进相册的新照片：放在 App 的缓存目录里 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// N in album-N.jpg is the list size before adding, so the first insert records
			// album-0.jpg. The file itself is only made when openFile runs with MODE_CREATE.
			photos.add(new File(getContext().getCacheDir(), "album-" + photos.size() + ".jpg").getAbsolutePath());
			// The appended segment is the new one-based count, for example /1 after the first
			// insert; openFile reads it back.
			return Uri.withAppendedPath(uri, String.valueOf(photos.size()));
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Worked example: a URI ending in 3 opens photos.get(2). MODE_CREATE is added to the
			// requested mode so a fresh entry's file can be written.
			File file = new File(photos.get(Integer.parseInt(uri.getLastPathSegment()) - 1));
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
		}
	}
}
