/*
 * Stand-in for the JPush Android SDK's JPushInterface, which no registry here serves.
 * It holds only what this library calls: the broadcast action and extra names that
 * TalkReceiver reads, and init(), which connects to nothing because the push server
 * cannot be reached. A pushed message is the broadcast that the push service would send.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";

	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	/**
	 * Starts the push service; the stand-in has no server to connect to.
	 */
	public static void init(Context context) {
	}
}
