package com.briveto.net.fastdevelop.pay.paypal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalActivity;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FDPayPalActivityTest {

	/**
	 * Shared by the listener and the assertions; JUnit makes a new test instance per test, so each
	 * test starts with it empty.
	 */
	private final StringBuilder events = new StringBuilder();

	private final FDPayPalActivity.FDPaypalListener listener = new FDPayPalActivity.FDPaypalListener() {
		public void paypalInitStart() { events.append("start,"); }
		public void paypalInitFailure() { events.append("failure,"); }
		public void paypalInitSuccess() { events.append("success,"); }
		public void paypaySucess() { events.append("paid,"); }
		public void paypayCanceled() { events.append("canceled,"); }
		public void paypayFailure() { events.append("failed,"); }
		public void paypayClick() { events.append("click,"); }
	};

	@Before
	public void resetPayPal() throws Exception {
		// 库只初始化一次，每个测试重新开始
		Field instance = PayPal.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Builds one goods entry keyed by the activity's TITLE, PRICE and QUANTITY constants, with all
	 * three values passed as strings.
	 */
	private HashMap<String, String> goods(String title, String price, String quantity) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(FDPayPalActivity.TITLE, title);
		map.put(FDPayPalActivity.PRICE, price);
		map.put(FDPayPalActivity.QUANTITY, quantity);
		return map;
	}

	/** 初始化并等待初始化线程的结果 */
	private LinearLayout init(FDPayPalActivity activity, String appId) throws Exception {
		ArrayList<HashMap<String, String>> goodsList = new ArrayList<HashMap<String, String>>();
		goodsList.add(goods("pen", "2.5", "3"));
		goodsList.add(goods("book", "4", "1"));
		LinearLayout content = activity.initPayPal(listener, appId, 0, "en_US", "shop@example.com",
				"Shop", "USD", "A100", goodsList);
		// Polls for up to 500 rounds of 10 ms, about five seconds, idling the main looper each
		// round so posted callbacks run. The regex must match the whole string, so the loop stops
		// once events ends with success, or failure,. On timeout it returns anyway and the
		// caller's assertEquals fails.
		for (int i = 0; i < 500 && !events.toString().matches(".*(success|failure),"); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return content;
	}

	@Test
	public void checkoutBuildsPaymentAndReportsResults() throws Exception {
		FDPayPalActivity activity = Robolectric.buildActivity(FDPayPalActivity.class).setup().get();
		LinearLayout content = init(activity, "APP-80W284485P519543T");
		assertEquals("start,success,", events.toString());
		// The button is expected as the first child of the first child of the returned layout.
		View button = ((LinearLayout) content.getChildAt(0)).getChildAt(0);
		assertTrue(button instanceof CheckoutButton);

		button.performClick();
		assertEquals("start,success,click,", events.toString());
		// Takes the launch recorded for the click; its intent carries the payment the activity
		// built.
		Intent checkout = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(PayPalActivity.class.getName(), checkout.getComponent().getClassName());
		PayPalPayment payment = (PayPalPayment) checkout.getSerializableExtra(PayPalActivity.EXTRA_PAYMENT);
		// The subtotal is the sum of price times quantity: 2.5 × 3 + 4 × 1 = 11.5. compareTo
		// ignores BigDecimal scale, unlike equals.
		assertEquals(0, payment.getSubtotal().compareTo(new BigDecimal("11.5")));
		List<PayPalInvoiceItem> items = payment.getInvoiceData().getInvoiceItems();
		assertEquals(2, items.size());
		// Item IDs are expected to be the order ID A100 followed by the item's index in goodsList.
		assertEquals("A1000", items.get(0).getID());
		assertEquals("A1001", items.get(1).getID());

		// Cleared so the next assertion sees only the result callbacks.
		events.setLength(0);
		// Each result is fed back through the same request: RESULT_OK must map to paid,
		// RESULT_CANCELED to canceled, and any other code, here 2, to failed.
		shadowOf(activity).receiveResult(checkout, Activity.RESULT_OK, null);
		shadowOf(activity).receiveResult(checkout, Activity.RESULT_CANCELED, null);
		shadowOf(activity).receiveResult(checkout, 2, null);
		assertEquals("paid,canceled,failed,", events.toString());
	}

	@Test
	public void emptyAppIdReportsInitFailure() throws Exception {
		FDPayPalActivity activity = Robolectric.buildActivity(FDPayPalActivity.class).setup().get();
		LinearLayout content = init(activity, "");
		assertEquals("start,failure,", events.toString());
		assertEquals(0, ((LinearLayout) content.getChildAt(0)).getChildCount());
	}
}
