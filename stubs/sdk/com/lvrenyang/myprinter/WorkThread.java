// Stand-in for the lvrenyang printer library's WorkThread, the link to a Bluetooth ticket printer. No
// printer stands behind it: connecting succeeds for any well-formed Bluetooth address, and the bytes
// written while connected are kept in `printed` for a test. A connect is answered to WorkService's
// Handlers with message 100005, arg1 1 (connected) or 0.
package com.lvrenyang.myprinter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WorkThread {

	/** 消息：蓝牙连接结果 */
	private static final int MSG_CONNECT_RESULT = 100005;
	/** 命令：发送字节（bytespara1 从 intpara1 起 intpara2 个） */
	private static final int CMD_WRITE = 100304;

	/** 打印机收到的字节，每次发送一项 */
	public static final List<byte[]> printed = Collections.synchronizedList(new ArrayList<byte[]>());

	/** 已连接的打印机地址，未连接为 null */
	public String address;

	WorkThread() {
	}

	public boolean isConnected() {
		return address != null;
	}

	/** Connects, then tells WorkService's Handlers the result. */
	public void connectBt(String address) {
		this.address = BluetoothAdapter.checkBluetoothAddress(address) ? address : null;
		for (Handler handler : new ArrayList<Handler>(WorkService.handlers)) {
			handler.obtainMessage(MSG_CONNECT_RESULT, isConnected() ? 1 : 0, 0).sendToTarget();
		}
	}

	/** Like connectBt(String); the connection stands when this returns, so the caller can print at once. */
	public void connectBt(String address, Context context) {
		connectBt(address);
	}

	public void disconnectBt() {
		address = null;
	}

	/** Only the write command is known; it is ignored while not connected. */
	public void handleCmd(int cmd, Bundle data) {
		if (cmd == CMD_WRITE && isConnected()) {
			int offset = data.getInt("intpara1");
			byte[] bytes = new byte[data.getInt("intpara2")];
			System.arraycopy(data.getByteArray("bytespara1"), offset, bytes, 0, bytes.length);
			printed.add(bytes);
		}
	}
}
