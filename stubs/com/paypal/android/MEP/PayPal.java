/*
 * Stand-in for the PayPal MPL library's PayPal class, which no registry here serves.
 * It keeps the settings it is given and reaches no PayPal server: checkout() only hands
 * back the Intent of the stand-in checkout Activity, which never reports a payment as made.
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public class PayPal {

	private static PayPal instance;

	private String appID;
	private int server;
	private String language;
	private int feesPayer;
	private boolean shippingEnabled;
	private boolean dynamicAmountCalculationEnabled;

	private PayPal(String appID, int server) {
		this.appID = appID;
		this.server = server;
	}

	public static PayPal getInstance() {
		return instance;
	}

	public static PayPal initWithAppID(Context context, String appID, int server) {
		instance = new PayPal(appID, server);
		return instance;
	}

	public boolean isLibraryInitialized() {
		return appID != null && appID.length() > 0;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setFeesPayer(int feesPayer) {
		this.feesPayer = feesPayer;
	}

	public void setShippingEnabled(boolean shippingEnabled) {
		this.shippingEnabled = shippingEnabled;
	}

	public void setDynamicAmountCalculationEnabled(boolean dynamicAmountCalculationEnabled) {
		this.dynamicAmountCalculationEnabled = dynamicAmountCalculationEnabled;
	}

	public CheckoutButton getCheckoutButton(Context context, int style, int textType) {
		return new CheckoutButton(context);
	}

	public Intent checkout(PayPalPayment payment, Context context, PayPalResultDelegate delegate) {
		return new Intent(context, PayPalActivity.class).putExtra(PayPalActivity.EXTRA_PAYMENT, payment);
	}
}
