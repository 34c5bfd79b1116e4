/*
 * Handles JPush broadcasts by comparing the intent action. For a custom message it reads
 * m_message, m_url and m_title from the JSON extra. It then forwards them to FDJPush.jListener or,
 * when no listener is set, posts a notification through FDNotifier. Registration,
 * notification-received and notification-opened broadcasts are only printed to standard output.
 */
package com.briveto.net.fastdevelop.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Receiver for JPush broadcasts
 * 
 * 
 */
public class TalkReceiver extends BroadcastReceiver {
	Context context;
	Intent intent;

	private static final String TAG = "TalkReceiver";
	String LOGTAG = "tag";
	private SharedPreferences sharedPrefs;

	private NotificationManager nm;

	public void onReceive(Context context, Intent intent) {
		// context and intent are stored on each broadcast, so every call to onReceive overwrites
		// the previous values.
		this.context = context;
		this.intent = intent;

		sharedPrefs = this.context.getSharedPreferences(
				"client_preferences", Context.MODE_PRIVATE);

		if (null == nm) {
			nm = (NotificationManager) this.context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Bundle bundle = this.intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(this.intent
				.getAction())) {
			// A registration broadcast only prints a console marker.
			System.out.println("00000000000000");
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(this.intent
				.getAction())) {
			String json = bundle.getString(JPushInterface.EXTRA_EXTRA, "");
			String m_message = "";
			String m_url = "";
			String m_title="";
			JSONTokener jsonParser = new JSONTokener(json);
			// If the text or any key is missing or the text is not an object, parsing stops there.
			// The fields read so far keep their values and the rest stay empty, so the message is
			// still delivered.
			try {
				// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
				// 如果此时的读取顺序出错，则会分别触发异常。
				JSONObject extras = (JSONObject) jsonParser.nextValue();
				// 接下来的就是JSON对象的操作了
				m_message = extras.getString("m_message");
				// Keys are read in this order. For an extra of {"m_message":"hi"}, the message is
				// read and then the missing m_url key stops parsing, so the URL and title stay
				// empty.
				m_url = extras.getString("m_url");
				m_title=extras.getString("m_title");
			} catch (JSONException | ClassCastException e) {
				e.printStackTrace();
			}

			String action = this.intent.getAction();
			Log.d(LOGTAG, "action=" + action);
			// The listener set by FDJPush.JPushInit takes precedence; while it is present, no
			// notification is posted here.
			if(FDJPush.jListener!=null){
				FDJPush.jListener.jPushListener(m_message, m_url, m_title);
			}else{
				// The logged ID and API key are empty strings. FDNotifier receives the current
				// time in milliseconds instead, read twice, so the two values can differ by a
				// millisecond.
				String notificationId = "";
				String notificationApiKey = "";
				String notificationTitle = m_title;
				String notificationMessage = m_message;
				String notificationUri = m_url;
				Log.d(LOGTAG, "notificationId=" + notificationId);
				Log.d(LOGTAG, "notificationApiKey=" + notificationApiKey);
				Log.d(LOGTAG, "notificationTitle=" + notificationTitle);
				Log.d(LOGTAG, "notificationMessage=" + notificationMessage);
				Log.d(LOGTAG, "notificationUri=" + notificationUri);
				FDNotifier notifier = new FDNotifier(this.context);
				notifier.notify(System.currentTimeMillis() + "", System
						.currentTimeMillis()
						+ "", notificationTitle, notificationMessage,
						notificationUri);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED
				.equals(this.intent.getAction())) {
			// This action only prints the alert extra; nothing else is done.
			System.out.println("222222222222222222"
					+ bundle.getString(JPushInterface.EXTRA_ALERT));
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED
				.equals(this.intent.getAction())) {
			System.out.println("3333333333333333");
		}
	}

}
