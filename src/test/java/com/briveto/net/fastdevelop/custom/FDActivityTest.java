/*
 * Checks how FDActivity handles network errors and shutdown. The first test drives an FDThread's
 * exception listener and expects the FDHandlerListener to see each message before the matching tip
 * toast appears. It also expects no tips after setIsReplace(true). The second test blocks one
 * thread on a local socket that never answers and another on its flag. It then expects destroy to
 * end both well inside the connection timeout.
 */
package com.briveto.net.fastdevelop.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.briveto.net.fastdevelop.bean.FDConstants;
import com.briveto.net.fastdevelop.listener.FDHandlerListener;
import com.briveto.net.fastdevelop.utils.FDNetUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FDActivityTest {

	/** 调用一次异常监听后返回的提示 */
	private String tipOf(FDThread thread, int call) {
		// Cleared first, so the returned text comes from this call only, or is null when no toast
		// was shown.
		ShadowToast.reset();
		switch (call) {
		case 0: thread.fdNetworkExceptionListener.connectionTimeOut(); break;
		case 1: thread.fdNetworkExceptionListener.networkException(); break;
		case 2: thread.fdNetworkExceptionListener.resultIsNull(); break;
		default: thread.fdNetworkExceptionListener.networkDisable(); break;
		}
		// The tip arrives through the main looper, which must be idled before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void networkErrorsShowTipsAfterTheHandlerListener() {
		FDActivity activity = Robolectric.buildActivity(FDActivity.class).setup().get();
		final ArrayList<Integer> seen = new ArrayList<Integer>();
		activity.setFDHandlerListener(new FDHandlerListener() {
			@Override
			public void handleMessage(Message msg) {
				seen.add(msg.what);
				// No toast exists yet while the listener runs, so the listener is called before
				// the tip is shown.
				assertNull(ShadowToast.getLatestToast());
			}
		});
		FDThread thread = new FDThread(activity.handler, null);

		assertEquals(FDActivity.TIP_CONNECTION_TIMEOUT, tipOf(thread, 0));
		assertEquals(FDActivity.TIP_NETWORK_EXCEPTION, tipOf(thread, 1));
		assertEquals(FDActivity.TIP_SERVER_ERROR, tipOf(thread, 2));
		assertEquals(FDActivity.TIP_NETWORK_DISABLE, tipOf(thread, 3));
		assertEquals(4, seen.size());
		assertEquals(FDConstants.HANDLER_CONNECTION_TIMEOUT, (int) seen.get(0));

		activity.setIsReplace(true);
		// With replace set no tip is shown, yet the listener still gets the message, bringing the
		// count to five.
		assertNull(tipOf(thread, 1));
		assertEquals(5, seen.size());
	}

	@Test
	public void onDestroyClosesConnectionsAndJoinsThreads() throws Exception {
		// Port 0 picks a free loopback port. The server accepts but never replies, so a read on it
		// blocks.
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		ActivityController<FDActivity> controller = Robolectric.buildActivity(FDActivity.class).setup();
		final FDActivity activity = controller.get();
		// Assigning fdNetUtil gives destroy a connection to close, and the reader opens its
		// connection through this same object.
		activity.fdNetUtil = new FDNetUtil();
		final String url = "http://127.0.0.1:" + server.getLocalPort() + "/";

		// 阻塞在读取响应上的线程
		final boolean[] ended = new boolean[2];
		FDThread reader = new FDThread(activity.handler, activity.fdThreadListener) {
			@Override
			public void run() {
				try {
					InputStream in = activity.fdNetUtil.getInputStream(url);
					in.read();
				} catch (Exception e) {
					ended[0] = true;
				}
			}
		};
		// 轮询标志位的线程
		FDThread looper = new FDThread(activity.handler, activity.fdThreadListener) {
			@Override
			public void run() {
				try {
					while (flag) {
						Thread.sleep(10);
					}
					ended[1] = true;
				} catch (InterruptedException e) {
				}
			}
		};
		reader.start();
		looper.start();
		Socket client = server.accept();
		// 收到请求后读线程正在等待响应
		client.getInputStream().read();

		long start = System.currentTimeMillis();
		controller.destroy();

		// Finishing under CONNECTION_TIMEOUT shows that destroy disconnected rather than waiting
		// for the read to time out. Both threads must have ended by the time destroy returns.
		assertTrue(System.currentTimeMillis() - start < FDConstants.CONNECTION_TIMEOUT);
		assertFalse(reader.isAlive());
		assertFalse(looper.isAlive());
		assertTrue(ended[0] && ended[1]);
		client.close();
		server.close();
	}
}
