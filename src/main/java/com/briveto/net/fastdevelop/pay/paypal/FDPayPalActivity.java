/*
 * Builds a PayPal checkout button inside an Activity and reports each stage to an
 * FDPaypalListener. initPayPal stores the merchant and goods settings, starts the library on a
 * background thread and returns an empty container at once. The thread posts INITIALIZE_SUCCESS or
 * INITIALIZE_FAILURE to handler, which on success adds the button through setupButtons. A click
 * builds a payment from goodsList and opens PayPal's checkout screen, whose outcome comes back to
 * onActivityResult under request code 1. initPayPal must run first, because every later step reads
 * the listener and fields it sets.
 */
package com.briveto.net.fastdevelop.pay.paypal;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class FDPayPalActivity extends Activity {

	/**
	 * The handler is created while the activity is constructed, so it delivers its messages on
	 * that thread's looper. This moves the init result off the background thread to the thread
	 * that may touch views.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case INITIALIZE_SUCCESS:
				// setupButtons runs before paypalInitSuccess, so the button is already in
				// layoutSimplePayment when the listener hears of success.
				setupButtons();
				fdPaypalListener.paypalInitSuccess();
				break;

			case INITIALIZE_FAILURE:
				fdPaypalListener.paypalInitFailure();
				break;

			default:
				break;
			}
			return false;
		}

	});

	/**
	 * appID and server are static, so every instance shares them, and the background thread reads
	 * them in initLibrary.
	 */
	private static String appID;

	private static int server;

	private FDPaypalListener fdPaypalListener;

	private String recipientEmail;

	private String dealName;

	private String currencyType;

	private String language;

	private ArrayList<HashMap<String, String>> goodsList;

	public static final String QUANTITY = "quantity";

	public static final String PRICE = "price";

	public static final String TITLE = "title";

	/**
	 * This is the request code for the checkout activity; onActivityResult ignores results that
	 * come back under any other code.
	 */
	private final static int request = 1;

	/**
	 * Paypal初始化成功标识
	 */
	protected static final int INITIALIZE_SUCCESS = 200;

	/**
	 * Paypal初始化失败标识
	 */
	protected static final int INITIALIZE_FAILURE = 300;

	LinearLayout layoutSimplePayment;

	CheckoutButton launchSimplePayment;

	private String orderNumber;

	/**
	 * 初始化Paypal组件
	 * 
	 * @param fdPaypalListener
	 *            获取Paypal除成功外的其他状态的监听
	 * @param paypal_id
	 *            Paypal服务号devID
	 * @param paypal_evn
	 *            Paypal环境
	 * @param language
	 *            语言
	 * @param recipientEmail
	 *            收款人Paypal帐号
	 * @param dealName
	 *            交易名称
	 * @param currencyType
	 *            交易币种
	 * @param orderNumber
	 *            订单编号
	 * @param goodsList
	 *            交易内容 key为TITLE，PRICE，QUANTITY
	 * @return LinearLayout 为Paypal初始化成功后生成的PaypalUI界面
	 */
	public LinearLayout initPayPal(FDPaypalListener fdPaypalListener,
			String paypal_id, int paypal_evn, String language,
			String recipientEmail, String dealName, String currencyType,
			String orderNumber, ArrayList<HashMap<String, String>> goodsList) {
		this.fdPaypalListener = fdPaypalListener;
		appID = paypal_id;
		server = paypal_evn;
		this.recipientEmail = recipientEmail;
		this.dealName = dealName;
		this.currencyType = currencyType;
		this.goodsList = goodsList;
		this.language = language;
		this.orderNumber = orderNumber;
		// The start callback fires synchronously, before the library thread is created.
		fdPaypalListener.paypalInitStart();
		Thread libraryInitializationThread = new Thread() {
			@Override
			public void run() {
				initLibrary();
				if (PayPal.getInstance().isLibraryInitialized()) {
					handler.sendEmptyMessage(INITIALIZE_SUCCESS);
				} else {
					handler.sendEmptyMessage(INITIALIZE_FAILURE);
				}
			}
		};

		libraryInitializationThread.start();

		// The container is returned empty. layoutSimplePayment gets the checkout button only after
		// a successful init, so the caller should attach the container and wait for
		// paypalInitSuccess.
		LinearLayout content = new LinearLayout(this);
		content.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setPadding(4, 4, 4, 4);

		layoutSimplePayment = new LinearLayout(this);
		layoutSimplePayment.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		layoutSimplePayment.setGravity(Gravity.CENTER_HORIZONTAL);
		layoutSimplePayment.setOrientation(LinearLayout.VERTICAL);
		layoutSimplePayment.setPadding(0, 5, 0, 5);
		content.addView(layoutSimplePayment);
		return content;

	}

	/**
	 * 设置Paypal界面
	 */
	public void setupButtons() {
		PayPal pp = PayPal.getInstance();

		// The button is bound to this activity, and its click handler starts checkout for result,
		// so the outcome arrives in onActivityResult.
		launchSimplePayment = pp.getCheckoutButton(this, 1, 0);
		launchSimplePayment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// setup a PayPalPayment
				fdPaypalListener.paypayClick();
				// The payment is rebuilt from the current goodsList on every click.
				PayPalPayment payment = exampleSimplePayment();
				Intent checkoutIntent = PayPal.getInstance().checkout(payment,
						FDPayPalActivity.this, new ResultDelegate());
				startActivityForResult(checkoutIntent, request);
			}
		});
		layoutSimplePayment.addView(launchSimplePayment);
	}

	/**
	 * 初始化Paypal资源
	 */
	private void initLibrary() {
		PayPal pp = PayPal.getInstance();

		// Only the first init applies appID, server and language; if a PayPal instance already
		// exists, later calls reuse it unchanged.
		if (pp == null) {
			pp = PayPal.initWithAppID(this, appID, server);
			pp.setLanguage(language);
			pp.setFeesPayer(0); // Sets who pays any
								// transaction fees.
								// Possible values
								// are:
								// FEEPAYER_SENDER,
								// FEEPAYER_PRIMARYRECEIVER,
								// FEEPAYER_EACHRECEIVER,
								// and
								// FEEPAYER_SECONDARYONLY.
								// The default is
								// FEEPAYER_SENDER.
			pp.setShippingEnabled(true); // Sets whether shipping information
											// should be specified for the
											// transaction. The default value is
											// true.
			pp.setDynamicAmountCalculationEnabled(false); // Sets whether any
															// amounts are
															// dynamically
															// calculated based
															// on the shipping
															// address specified
															// for the
															// transaction. The
															// default value is
															// false.
		}

	}

	/**
	 * 构建交易详情
	 * 
	 * @return 返回PayPayment
	 */
	private PayPalPayment exampleSimplePayment() {
		// Create a basic PayPalPayment.
		int size = goodsList.size();
		// An empty list is only logged; the payment is still built, with a zero subtotal and no
		// invoice items.
		if (size == 0) {
			Log.e("FastDevelop", "size of goodsList is 0!");
		}
		PayPalPayment payment = new PayPalPayment();

		// 交易币种
		payment.setCurrencyType(currencyType);
		payment.setRecipient(recipientEmail);

		float totalPrice = 0;

		for (int i = 0; i < size; i++) {
			String price = goodsList.get(i).get(PRICE);
			// Entries with a null or empty price are left out of the subtotal. The invoice loop
			// below parses every entry's PRICE and QUANTITY, so each entry needs both as numeric
			// strings, or parsing throws.
			if (price != null && !"".equals(price)) {
				// For a price of "2.5" and a quantity of "3", 7.5 is added. The sum stays a float
				// and is converted to BigDecimal once, after the loop.
				totalPrice += Float.parseFloat(price)
						* (Integer.parseInt(goodsList.get(i).get(QUANTITY)
								.toString()));
			}
		}
		payment.setSubtotal(new BigDecimal(totalPrice));
		// 支付类型
		payment.setPaymentType(0);
		PayPalInvoiceData invoice = new PayPalInvoiceData();

		for (int i = 0; i < size; i++) {
			PayPalInvoiceItem item1 = new PayPalInvoiceItem();
			item1.setName(goodsList.get(i).get(TITLE));
			// Item IDs append the index to the order number, so order "A10" gives "A100", "A101"
			// and so on.
			item1.setID(orderNumber + i);
			// The item total is quantity times price in float arithmetic, while the unit price is
			// built directly from the price string.
			item1.setTotalPrice(new BigDecimal(Integer.parseInt(goodsList.get(i)
					.get(QUANTITY))
					* Float.parseFloat(goodsList.get(i).get(PRICE)
							.toString())));
			item1.setUnitPrice(new BigDecimal(goodsList.get(i).get(PRICE)
					.toString()));
			item1.setQuantity(Integer.parseInt(goodsList.get(i).get(QUANTITY)));
			invoice.getInvoiceItems().add(item1);
		}
       
		payment.setInvoiceData(invoice);
		payment.setMerchantName(dealName);//修改个性化商户名称及显示内容:
		// The order number is also used as the payment's custom ID.
		payment.setCustomID(orderNumber);
		//功能是pay成功后通过IPN通知商户,使用IPN功能必须是高级帐户才能使用
		payment.setIpnUrl("http://www.exampleapp.com/ipn");
		return payment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case request:
			// Result code 2 maps to failure; any other result code calls no listener.
			switch (resultCode) {
			case Activity.RESULT_OK:
				// ---- 用户支付已完成
				fdPaypalListener.paypaySucess();
				break;
			case Activity.RESULT_CANCELED:
				// ---- 用户取消支付
				fdPaypalListener.paypayCanceled();
				break;
			case 2:
				// 交易失败
				fdPaypalListener.paypayFailure();
			}
		}
	}

	/**
	 * The callbacks come in this order: paypalInitStart, then one init outcome, then paypayClick
	 * on each click, then at most one payment outcome per checkout.
	 */
	public interface FDPaypalListener {

		/**
		 * Paypal初始化中。
		 */
		public void paypalInitStart();

		/**
		 * Paypal初始化失败。
		 */
		public void paypalInitFailure();

		/**
		 * Paypal初始化成功。
		 */
		public void paypalInitSuccess();

		/**
		 * Paypal支付成功。
		 */
		public void paypaySucess();

		/**
		 * Paypal取消支付。
		 */
		public void paypayCanceled();

		/**
		 * Paypal支付失败。
		 * 
		 */
		public void paypayFailure();

		/**
		 * Paypal按钮点击事件。
		 */
		public void paypayClick();

	}

}
