/*
 * Posts a system notification for a push message, using the icon stored in shared preferences.
 * When a uri is given, tapping the notification opens it.
 */
package com.briveto.net.fastdevelop.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * 推送消息的系统通知
 */
public class FDNotifier {

	private static final String CHANNEL_ID = "fd_push";

	private Context context;

	private NotificationManager nm;

	public FDNotifier(Context context) {

		this.context = context;
		this.nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 显示通知，点击后打开uri
	 */
	public void notify(String notificationId, String apiKey, String title, String message, String uri) {

		// 图标由FDJPush.JPushInit保存
		int icon = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE)
				.getInt("NOTIFICATION_ICON", 0);

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			// From Android 8 a notification needs a channel; creating one that already exists
			// changes nothing.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {

			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(icon).setContentTitle(title).setContentText(message).setAutoCancel(true);

		if (uri != null && !"".equals(uri)) {

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// FLAG_IMMUTABLE is required for apps targeting Android 12 or later.
			builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}

		// The id is the string's hashCode, so a second notify with the same notificationId
		// replaces the first.
		nm.notify(notificationId.hashCode(), builder.build());
	}
}
