// Stand-in for the lvrenyang printer library's WorkService: the Service that owns the printer's work
// thread and the Handlers that hear its results. As with the real one, workThread exists once the
// service is created (under Robolectric startService creates nothing: a test creates the service, e.g.
// Robolectric.setupService(WorkService.class)).
package com.lvrenyang.myprinter;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class WorkService extends Service {

	public static WorkThread workThread;
	/** 接收打印机结果消息的 Handler */
	static final List<Handler> handlers = new ArrayList<Handler>();

	public static void addHandler(Handler handler) {
		handlers.add(handler);
	}

	public static void delHandler(Handler handler) {
		handlers.remove(handler);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		workThread = new WorkThread();
	}

	@Override
	public void onDestroy() {
		workThread.disconnectBt();
		workThread = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
