/*
 * Checks how a custom push message reaches the app after FDJPush.JPushInit. The message is sent as
 * the broadcast the push service would raise, with a JSON object under EXTRA_EXTRA. The JSON keys
 * m_message, m_url and m_title are expected to go to the registered listener. With a null
 * listener, a notification is expected instead, titled and worded from the message and opening the
 * URL when tapped. Each push idles the main looper so the broadcast is delivered before the test
 * asserts.
 */
package com.briveto.net.fastdevelop.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class TalkReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private final List<String> received = new ArrayList<String>();

	private final FDJPush.JPushListener listener = new FDJPush.JPushListener() {
		@Override
		public void jPushListener(String message, String url, String title) {
			// Joins the three fields with bars, so an empty field shows up as two adjacent bars.
			received.add(message + "|" + url + "|" + title);
		}
	};

	/** 推送服务发出的自定义消息广播 */
	private void push(String json) {
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, json);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void customMessageReachesListenerOrNotification() {
		FDJPush.JPushInit(app, android.R.drawable.stat_notify_chat, listener);
		push("{\"m_message\":\"Hi\",\"m_url\":\"http://127.0.0.1/a\",\"m_title\":\"News\"}");
		assertEquals("[Hi|http://127.0.0.1/a|News]", received.toString());

		// Re-initialising with a null listener replaces the old one, which switches delivery to a
		// notification.
		FDJPush.JPushInit(app, android.R.drawable.stat_notify_chat, null);
		push("{\"m_message\":\"Hi\",\"m_url\":\"http://127.0.0.1/a\",\"m_title\":\"News\"}");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> notifications = shadowOf(nm).getAllNotifications();
		assertEquals(1, notifications.size());
		Notification notification = notifications.get(0);
		assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Hi", notification.extras.getString(Notification.EXTRA_TEXT));
		// The icon passed to JPushInit is expected as the notification's small icon.
		assertEquals(android.R.drawable.stat_notify_chat, notification.getSmallIcon().getResId());
		// The tap action is read from the PendingIntent's saved intent: a VIEW intent whose data
		// is the pushed URL.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://127.0.0.1/a", open.getDataString());
	}

	@Test
	public void badJsonStillDeliversWithEmptyFields() {
		FDJPush.JPushInit(app, android.R.drawable.stat_notify_chat, listener);
		// Without m_url the expected entry is Hi||. The message is kept, but the title is empty
		// too, even though m_title is present. A JSON array and a null extra each still reach the
		// listener, with all three fields empty.
		push("{\"m_message\":\"Hi\",\"m_title\":\"News\"}");
		push("[\"Hi\"]");
		push(null);
		assertEquals("[Hi||, ||, ||]", received.toString());
	}
}
