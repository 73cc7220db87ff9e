/*
 * Runs the seller app's settings screen: it opens the about, feedback and printer screens, clears
 * the cache, dials a service line, keeps the "junsejunma" switch in preferences, checks for a
 * newer app version and logs out. onCreate sends a getVersion request with the stored token. Its
 * success callback stores the server's version code, download URL, name and description in fields,
 * and it makes the version row clickable only when that code is above the installed one.
 * Confirming an update downloads the package on a worker thread, compares its signers with the
 * installed app's and opens the installer; any failure reaches the main-thread Handler as
 * DOWN_ERROR and shows a toast. Logout posts a logout command, and on a success status it notifies
 * the application handler and returns to the guideline screen.
 */
package com.dravelia.seller.activity.loadmore;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.DpApplication;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.loadmore.printersetting.DpPrinterSettingActivity;
import com.dravelia.seller.activity.login.DPGuidelineActivity;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.dataresponse.DPVersionResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPSwithchView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

/**
 * Passing this to setOnClickListener compiles only because DPParentActivity is a
 * View.OnClickListener. That class also supplies the onClick chained below and the
 * showLoadingProgress/cancelLoadingProgress pair used around requests.
 */
public class DPShopSetActivity extends DPParentActivity{
	
	private static final String TAG=DPShopSetActivity.class.getSimpleName();
	
	private LinearLayout loadmoreAboutUs=null;
	private LinearLayout loadmoreFeedBack=null;
	private LinearLayout loadmoreClearCache=null;
	private TextView cacheSize=null;
	private TextView updateNewVersion=null;
	private Button servicephone=null;
	private Button appLogout=null;
	private DPSwithchView switchView;
	/**
	 * Mirrors the switch state and the "junsejunma" preference; both listener callbacks below keep
	 * all three in agreement.
	 */
	private boolean isOpen;
	
	//下载新的更新包失败
	protected static final int DOWN_ERROR = 10001;
	/**
	 * pd is created in downLoadApk and advanced from the worker thread by getFileFromServer. It is
	 * dismissed by that thread after the installer starts, or by the handler when DOWN_ERROR
	 * arrives.
	 */
	public ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The support action bar can be absent, depending on the theme, so the up-arrow and title
		// setup runs only when it exists.
		if (getSupportActionBar()!=null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle(getResources().getString(R.string.myshops_setup_title));
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}
		setContentView(R.layout.activity_from_loadmore_to_set);
		
		String token=DPSharedPreferences.getInstance(this).getStringDefaultValue("token");
		// The timestamp is formatted from the current time.
		// Logout sends the same kind of value.
		getVersionMethod(token, DPResourceUtil.getDateFormatString(new Date()));
		
		initUi();
	}

	private TextView newUpdateVersion=null;
	
	private void initUi(){
		loadmoreAboutUs=(LinearLayout)findViewById(R.id.loadmore_about_layout);
		loadmoreAboutUs.setOnClickListener(this);
		loadmoreFeedBack=(LinearLayout)findViewById(R.id.loadmore_feedback_layout);
		loadmoreFeedBack.setOnClickListener(this);
		loadmoreClearCache=(LinearLayout)findViewById(R.id.loadmore_cleancache_layout);
		loadmoreClearCache.setOnClickListener(this);
		
		cacheSize=(TextView)findViewById(R.id.loadmore_cache_current);
		// Shows the size string DPResourceUtil reports when the screen opens; clearing the cache
		// later replaces it.
		cacheSize.setText(DPResourceUtil.getCacheSize()); 
		
		newUpdateVersion=(TextView)findViewById(R.id.loadmore_current_version);
		// Joins the app name, the installed versionName and a suffix string; if the package lookup
		// fails, getVersion returns "" and only the name and suffix appear.
		newUpdateVersion.setText(getString(R.string.app_name)+getVersion()+getString(R.string.myshops_setup_new_versions));
		
		updateNewVersion=(TextView)findViewById(R.id.loadmore_version_update);
		// Starts the version row at the installed version; the getVersion success callback may
		// replace this text with the newer version's name.
		updateNewVersion.setText(getVersion()+getString(R.string.myshops_setup_new_versions));
		
		servicephone=(Button)findViewById(R.id.myshops_setup_phone);
		servicephone.setOnClickListener(this);
		appLogout=(Button)findViewById(R.id.myshops_setup_logout);
		appLogout.setOnClickListener(this);
		
		findViewById(R.id.set_printer_tv).setOnClickListener(this);
		
		switchView=(DPSwithchView) findViewById(R.id.loadmore_junsejunma_setting);
		
		// The stored flag is read, shown on the switch and written back, so the key afterwards
		// holds exactly the value on screen.
		isOpen=DPSharedPreferences.getInstance(this).getBooleanValue("junsejunma");
		
		switchView.toggleSwitch(isOpen);
		
		DPSharedPreferences.getInstance(this).putBooleanValue("junsejunma", isOpen);
		
		// Each direction sets the field, redraws the switch and persists the flag, so reopening
		// the screen restores the last choice.
		switchView.setOnStateChangedListener(new DPSwithchView.OnStateChangedListener() {
			
			@Override
			public void toggleToOn(View view) {
				isOpen=true;
				switchView.toggleSwitch(isOpen);
			
				DPSharedPreferences.getInstance(DPShopSetActivity.this).putBooleanValue("junsejunma", isOpen);
			}
			
			@Override
			public void toggleToOff(View view) {
				isOpen=false;
				switchView.toggleSwitch(isOpen);
				DPSharedPreferences.getInstance(DPShopSetActivity.this).putBooleanValue("junsejunma", isOpen);
			}
		});
		
		/**
		 *  弹出的进度条隐藏以及提示的内容
		 */
		handler = new Handler() {
			// This handler was created in initUi on the main thread, so the worker thread in
			// downLoadApk can show the toast and dismiss the dialog through it. Only DOWN_ERROR is
			// acted on; any other message is ignored.
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case DOWN_ERROR:
					
					 DPUIUtils.getInstance().showToast(DPShopSetActivity.this, "下载新版本失败");
                     if (pd != null) {
                             pd.dismiss();
                     }
					break;
				}
			}
		};
		

	}
	
	/**
	 * Assigned in initUi, which onCreate always runs before any click can start a download that
	 * posts to it.
	 */
	Handler handler = null;
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// One Intent variable is reused by the branches that open another screen.
		Intent intent=null;
		switch (v.getId()) {
		case R.id.set_printer_tv:
			DpPrinterSettingActivity.invoke(this);
			break;

		/**
		 * 关于我们
		 */
		case R.id.loadmore_about_layout:
			intent=new Intent(DPShopSetActivity.this, DPAboutMeActivity.class);
			startActivity(intent);
			break;
		
		/**
		 * 意见反馈
		 */
		case R.id.loadmore_feedback_layout:
			intent=new Intent(DPShopSetActivity.this, DPFeedbackActivity.class);
			startActivity(intent);
			break;
		
		/**
		 * 清除缓存
		 */	
		case R.id.loadmore_cleancache_layout:
			// The label drops to "0Kb" only when deletion reports success; otherwise the old size
			// stays on screen.
			if (DPResourceUtil.isDeleteCacheSuccess()) {
				cacheSize.setText("0Kb");
			}
			break;
		
		/**
		 * 版本更新
		 */	
		case R.id.loadmore_version_update:
			// newVersion stays -1 until a getVersion response reports a higher code, and only that
			// path attaches this row's listener. Example: installed code 12 and server code 15
			// show the update dialog; had the installed code become 15 or more, the toast appears
			// instead.
			if (newVersion>getVersionCode()) {
				showUpdataDialog();
			}
			else{
				DPUIUtils.getInstance().showToast(this, R.string.current_new_version);
			}
			break;
		
		/**
		 * 咨询客服
		 */	
		case R.id.myshops_setup_phone:
			DPUIUtils.getInstance().showConfirmDialog(this, DPResourceUtil.getString(DPShopSetActivity.this, R.string.myshops_setup_phone_hint), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which==DialogInterface.BUTTON_NEGATIVE){
						DPUIUtils.getInstance().cancelDiaolog();
					}
					else if (which==DialogInterface.BUTTON_POSITIVE) {
						DPUIUtils.getInstance().cancelDiaolog();
						String camera="4000123456";
						if (camera.trim().length()!=0) {
							// ACTION_CALL places the call directly rather than opening the dialer,
							// so the platform requires the CALL_PHONE permission for it.
							Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+camera));
							startActivity(intent);
						}
					}
				}
			},"取消","确定");
			break;
			
		/**
		 * 退出应用
		 */	
		case R.id.myshops_setup_logout:
			// The spinner opened here is closed in logoutMethod's onSuccess or onFailure callback.
			showLoadingProgress(this, R.string.dp_loading_tips);
			logoutMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()));
			break;
		}
	}
	
    /**
    *  提示用户选择是否更新版本
    */
    private void showUpdataDialog() {
            if (DPUIUtils.getInstance() == null || DPShopSetActivity.this == null) {
                    return;
            }
            // The title appends newVersionName, and the description shown is the server text saved
            // in updataVersionDescription; both are set by the same success callback.
            DPUIUtils.getInstance().showConfirmDialogContainDescription(DPShopSetActivity.this, "升级到新版本" + newVersionName,
                    new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                            dialog.dismiss();
                                            break;
                                    // downLoadApk only starts a thread, so the dialog closes at
                                    // once while the download continues behind the progress
                                    // dialog.
                                    case DialogInterface.BUTTON_POSITIVE:
                                            Log.i(TAG,"versionUrl="+versionUrl);
                                            downLoadApk();
                                            dialog.dismiss();
                                            break;
                                    default:
                                            break;
                                    }
                            }
                    }, "暂不更新", "立即更新",updataVersionDescription);
    }
    
    private String updataVersionDescription;

    
    /**
     * 读取版本号
     */

	private void getVersionMethod(String token,String timeStamp){
        
		ArrayList<String> arrayMD5=new ArrayList<String>();
        AjaxParams ajaxParams=new AjaxParams();
        ajaxParams.put("cmd", "getVersion");
        arrayMD5.add("cmd=getVersion");
        ajaxParams.put("appType", "Android");
        arrayMD5.add("appType=Android");
        ajaxParams.put("token", token);
        arrayMD5.add("token="+token);
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp="+timeStamp);
        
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
                // A failed version check only shows a generic network-error toast; the row keeps
                // the installed version and gets no click listener.
                DPUIUtils.getInstance().showToast(DPShopSetActivity.this, R.string.http_error_service_client);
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
                
                DPVersionResponse versionResponse=new DPVersionResponse(t);
                if (versionResponse!=null&&DPShopSetActivity.this!=null) {
                	// The version fields are read only when differentResponse accepts the
                	// response. Example: installed code 12 against server code 12 keeps the
                	// installed label, while server code 15 stores 15, the download URL, name and
                	// description.
                	if (DPBaseResponse.differentResponse(versionResponse, DPShopSetActivity.this)) {
						if (getVersionCode()>=versionResponse.getTrueVersion()) {
							updateNewVersion.setText(getVersion()+getString(R.string.myshops_setup_new_versions));
						} else {
							newVersion=versionResponse.getTrueVersion();
							versionUrl=versionResponse.getDownloadUrl_Android();
							updateNewVersion.setVisibility(View.VISIBLE);
							if( DPShopSetActivity.this!=null&&updateNewVersion!=null &&DPShopSetActivity.this!=null){
								updateNewVersion.setText(getString(R.string.myshops_setup_new_version)+versionResponse.getLastVersion());
							}
							newVersionName=versionResponse.getLastVersion();
							// The click listener is attached only in this branch, so the version
							// row responds to taps only after a newer version was reported.
							updateNewVersion.setOnClickListener(DPShopSetActivity.this);
							
							updataVersionDescription=versionResponse.getDescription();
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
	
	/**
	 * oldVersion is written as a side effect of getVersionCode; newVersion's -1 means no newer
	 * version has been reported.
	 */
	private int oldVersion=-1;
	private int newVersion=-1;
	private String newVersionName="";
	private String versionUrl=null;
	
	/**
	 * 获取当前版本号
	 */
	private String getVersion() {
         // Returns "" when the package lookup fails, which callers concatenate into labels without
         // a null check.
         String versionName="";
         try {
                 // ---get the package info---
                 PackageManager pm = getPackageManager();
                 PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
                 versionName = pi.versionName;
         } catch (PackageManager.NameNotFoundException e) {
                 e.printStackTrace();
                 versionName = "";
         }
         return versionName;
}
    
    /**
     * Returns 0 when the package lookup fails, so any positive server code would then count as
     * newer.
     */
    private int getVersionCode(){
         int versionCode=0;
         try {
                 // ---get the package info---
                 PackageManager pm = getPackageManager();
                 PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
                 oldVersion=pi.versionCode;
                 versionCode=oldVersion;
         } catch (PackageManager.NameNotFoundException e) {
                 e.printStackTrace();
         }
         return versionCode;
}
    
    /**
     * apk升级,若SD卡存在,即可进行apk更新
     */
    private void downLoadApk() {
             // 进度条
             pd = new ProgressDialog(this);
             // 设置进度条风格，风格为长形
             pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
             // 设置ProgressDialog的内容
             pd.setMessage("正在下载更新");
             // 显示进度条
             pd.show();
             // Network and file I/O run on this worker thread; any exception, including the signer
             // mismatch thrown below, ends in the catch that posts DOWN_ERROR.
             new Thread() {
                     @Override
                     public void run() {
                             try {

                                     // Returns null when external storage is not mounted;
                                     // isSignedAsThisApp then returns false, so that case also
                                     // ends as DOWN_ERROR.
                                     File file = getFileFromServer(versionUrl, pd);
                                     sleep(3000);
                                     if (!isSignedAsThisApp(file)) {
                                             throw new Exception("downloaded package does not match the installed application");
                                     }
                                     installApk(file);
                                     pd.dismiss(); // 结束掉进度条对话框
                             } catch (Exception e) {
                                     Message msg = new Message();
                                     msg.what = DOWN_ERROR;
                                     handler.sendMessage(msg);
                                     e.printStackTrace();
                             }
                     }
             }.start();
    }
    
    /**
     * Only downloads while external storage is mounted and writes to a fixed updata.apk name in
     * its root, replacing any earlier file. The dialog's maximum is the response's content length
     * (-1 when the server sends none). Progress is the running byte total: reads of 1024, 1024 and
     * 300 bytes give 1024, 2048 and 2348.
     */
    public static File getFileFromServer(String path, ProgressDialog pd)
                    throws Exception {
            // 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
            if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    InputStream is = null;
                    FileOutputStream fos = null;
                    BufferedInputStream bis = null;
                    try {
                    // 获取到文件的大小
                    pd.setMax(conn.getContentLength());
                    is = conn.getInputStream();
                    File file = new File(Environment.getExternalStorageDirectory(),
                                    "updata.apk");
                    fos = new FileOutputStream(file);
                    bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[1024];
                    int len;
                    int total = 0;
                    while ((len = bis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            total += len;
                            // 获取当前下载量
                            pd.setProgress(total);
                    }
                    return file;
                    } finally {
                            try {
                                    if (fos != null) fos.close();
                            } finally {
                                    try {
                                            if (bis != null) bis.close();
                                    } finally {
                                            try {
                                                    if (is != null) is.close();
                                            } finally {
                                                    conn.disconnect();
                                            }
                                    }
                            }
                    }
            } else {
                    return null;
            }
    }
    
    /**
     * Accepts the file only if it exists, parses as a package with signatures, has this app's
     * package name, and has exactly the same set of signers as the installed app. The HashSet
     * comparison ignores order: installed signers {A} against archive signers {A, B} differ and
     * return false.
     */
    private boolean isSignedAsThisApp(File file) {
         if (file == null || !file.isFile()) {
                 return false;
         }
         PackageManager pm = getPackageManager();
         PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
         if (archive == null || archive.signatures == null || archive.signatures.length == 0
                         || !getPackageName().equals(archive.packageName)) {
                 return false;
         }
         try {
                 PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                 if (own.signatures == null || own.signatures.length == 0) {
                         return false;
                 }
                 return new HashSet<Signature>(Arrays.asList(own.signatures))
                                 .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
         } catch (PackageManager.NameNotFoundException e) {
                 return false;
         }
    }
    
    /**
     * 安装apk
     */
    private void installApk(File file) {
         // FLAG_ACTIVITY_NEW_TASK and the package-archive MIME type with a file URI hand the
         // downloaded file to whichever installer activity resolves the view intent.
         Intent intent = new Intent();
         // 执行动作
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.setAction(Intent.ACTION_VIEW);
         
         // 执行的数据类型
         intent.setDataAndType(Uri.fromFile(file),
                         "application/vnd.android.package-archive");
         startActivity(intent);
    }
    
    /**
     * 退出应用
     * @param token
     * @param timeStamp
     */
private void logoutMethod(String token,String timeStamp){
        
		ArrayList<String> arrayMD5=new ArrayList<String>();
        AjaxParams ajaxParams=new AjaxParams();
        ajaxParams.put("cmd", "logout");
        arrayMD5.add("cmd=logout");
        ajaxParams.put("token", token);
        arrayMD5.add("token="+token);
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp="+timeStamp);
        
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
        	@Override
        	public void onFailure(Throwable t, int errorNo, String strMsg) {
        		super.onFailure(t, errorNo, strMsg);
        		if (!isFinishing()) {
        			cancelLoadingProgress();
        		}
        		DPBaseResponse.differentFailure(DPShopSetActivity.this, errorNo, strMsg);
        	}
        	
        	@Override
        	public void onSuccess(String t) {
        		super.onSuccess(t);
        		Log.d(TAG, t);

                 // The loading spinner opened by the logout click is closed here, as in onFailure,
                 // only while the activity is not finishing.
                 if (DPShopSetActivity.this != null && !DPShopSetActivity.this.isFinishing()) {
                         cancelLoadingProgress();
                 }
                 DPJsonOrXmlBaseResponse trueRespnse=new DPJsonOrXmlBaseResponse(t);
                 if (trueRespnse!=null&&DPBaseResponse.differentResponse(trueRespnse, DPShopSetActivity.this)) {
					// Logout continues only when differentResponse accepts the response and its
					// status ends with "success"; otherwise the screen stays as it is.
					if (trueRespnse.getStatus().endsWith("success")) {//注销
						logoutApp();
					}
				}
        	}
		});
	}
	
	/**
	 * The application handler receives SET_NULL_ALIAS before the guideline screen opens;
	 * FLAG_ACTIVITY_CLEAR_TOP removes the activities above that screen if it is already in the
	 * back stack.
	 */
	private void logoutApp(){
		((DpApplication)getApplication()).handler.sendEmptyMessage(DPConstants.SET_NULL_ALIAS);
		
		Intent startMain=new Intent(DPShopSetActivity.this, DPGuidelineActivity.class);
		startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(startMain);
	}
	
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        boolean result=false;
	        switch (item.getItemId()) {
	            // The up arrow enabled in onCreate arrives as android.R.id.home and simply closes
	            // this screen; other items go to the parent implementation.
	            case android.R.id.home:
	                finish();
	                result=true;
	                break;
	            
	            default:
	            	result=super.onOptionsItemSelected(item);
	                break;
	        }
	        return result;
	    }
}
