package com.dravelia.seller;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.utils.DPDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * 测试的基类：启动后台替身（只启动一次，代理指向它），每个测试前重新装入种子数据，并提供等待。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DPTestBase {

	@Before
	public void startServer() throws Exception {
		DPServer.start();
		DPServer.reset();
		// DPDatabase 的单例会留在上一个测试的应用里，每个测试换一个新的
		Field db = DPDatabase.class.getDeclaredField("finalDb");
		db.setAccessible(true);
		db.set(null, null);
	}

	/**
	 * 等到条件成立：每次稍等，再让主线程跑完已到的消息（FinalHttp 在后台线程收到回复后经主线程 Handler 回调）；
	 * 15 秒内不成立则测试失败。
	 */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("等待超时");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
