/*
 * Stand-in for the PayPal MPL library's PayPalResultDelegate, which no registry here serves:
 * the three callbacks that ResultDelegate implements.
 */
package com.paypal.android.MEP;

public interface PayPalResultDelegate {

	void onPaymentSucceeded(String payKey, String paymentStatus);

	void onPaymentFailed(String paymentStatus, String correlationID, String payKey, String errorID,
			String errorMessage);

	void onPaymentCanceled(String paymentStatus);
}
