/*
 * Receives PayPal's direct payment callbacks; the activity passes an instance to checkout with
 * each payment. Success and cancel do nothing, and a failure only prints its details to standard
 * output. The activity learns the outcome from onActivityResult instead.
 */
package com.briveto.net.fastdevelop.pay.paypal;

import com.paypal.android.MEP.PayPalResultDelegate;

import java.io.Serializable;

public class ResultDelegate implements PayPalResultDelegate, Serializable{

	private static final long serialVersionUID = 10001L;

public void onPaymentSucceeded(String payKey, String paymentStatus) {
}

public void onPaymentFailed(String paymentStatus, String correlationID,
        String payKey, String errorID, String errorMessage) {
    // 支付Paypal 返回了一个错误
System.out.println("paymentStatus:::" + paymentStatus);
System.out.println("correlationID:::" + correlationID);
System.out.println("payKey:::" + payKey);
System.out.println("errorID:::" + errorID);
System.out.println("errorMessage:::" + errorMessage);
}

public void onPaymentCanceled(String paymentStatus) {
    // 支付被取消  
}
}
