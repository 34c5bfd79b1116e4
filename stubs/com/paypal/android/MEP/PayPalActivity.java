/*
 * Stand-in for the PayPal MPL library's checkout Activity, which no registry here serves.
 * It reaches no PayPal server and never reports a payment as made: it finishes at once
 * with RESULT_CANCELED.
 */
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

public class PayPalActivity extends Activity {

	public static final String EXTRA_PAYMENT = "com.paypal.android.MEP.PAYMENT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
