/*
 * Runs one Google Play in-app purchase inside its own activity. startPurchase stores the pay info
 * and caller in static fields before launching, and onCreate reads the product and order ids from
 * them. onCreate then shows a cancellable progress dialog and starts a PendingStep whose
 * onStepPassed sets up the IabHelper. After setup succeeds, the purchase flow is launched with the
 * order id. The activity result is handed back to the helper, purchaseFinishedListener consumes
 * the purchase, and consumeListener shows the outcome. Every outcome ends in showComplaint, which
 * dismisses the progress dialog and shows a message dialog whose button finishes the activity.
 */
package com.peldevik.overseas.sdk.payment.googleplay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.peldevik.overseas.sdk.common.data.AppInfoUtil;
import com.peldevik.overseas.sdk.common.core.Logger;
import com.peldevik.overseas.sdk.common.core.PendingStep;
import com.peldevik.overseas.sdk.common.core.SdkConfig;
import com.peldevik.overseas.sdk.common.views.DialogUtil;
import com.peldevik.overseas.sdk.payment.PayActivity;
import com.peldevik.overseas.sdk.payment.common.entity.PayInfo;
import com.peldevik.overseas.sdk.payment.common.entity.PayResult;
import com.peldevik.overseas.sdk.payment.common.views.MessageDialog;
import com.peldevik.overseas.sdk.payment.common.views.MessageDialogEvent;
import com.peldevik.overseas.sdk.payment.googleplay.util.ConsumeListener;
import com.peldevik.overseas.sdk.payment.googleplay.util.IabHelper;
import com.peldevik.overseas.sdk.payment.googleplay.util.IabHelperSetupFinishedListener;
import com.peldevik.overseas.sdk.payment.googleplay.util.IabResult;
import com.peldevik.overseas.sdk.payment.googleplay.util.InventoryListener;
import com.peldevik.overseas.sdk.payment.googleplay.util.Purchase;
import com.peldevik.overseas.sdk.payment.googleplay.util.PurchaseFinishedListener;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class PurchaseActivity
		extends Activity {

	/**
	 * Log tag used by the android Log call in initIabHelper.
	 */
	private static final String IAB_LOG_TAG = "inApp";

	IabHelper iabHelper; // The helper object
	boolean helperReady = false;

	PayResult payResult;
	Activity activity;
	Dialog progressDialog;
	String orderId = "";
	String publicKey = "";

	/**
	 * productId and orderId are filled from purchaseInfo in onCreate, before initIabHelper reads
	 * them.
	 */
	String productId = "";

	/**
	 * Request code passed to launchPurchaseFlow for the Google Play purchase screen.
	 */
	public static final int REQUEST_CODE_PURCHASE = 10001;
	boolean payloadVerified = false;
	/**
	 * Static and set only by startPurchase, so startPurchase must run before onCreate, which
	 * dereferences it directly.
	 */
	static PayInfo purchaseInfo;
	public static PayActivity payActivity;

	// 保存支付信息并启动google play支付界面
	public static void startPurchase(PayActivity act, PayInfo payInfo) {
		Intent intent = new Intent();
		purchaseInfo = payInfo;
		payActivity = act;
		// The purchase activity is started in a new task rather than on top of the caller's task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(act, PurchaseActivity.class);
		act.startActivity(intent);
	}

	PendingStep pendingStep = null;

	/**
	 * Called only from the pending step's onStepPassed. Cancelling the progress dialog before then
	 * stops the step, so no helper is created.
	 */
	final void initIabHelper() {
		activity = this;
		Log.d(IAB_LOG_TAG, "创建IAB helper...");
		iabHelper = new IabHelper(this, publicKey);

		iabHelper.setDebugMode(SdkConfig.getInstance().isDebugMode());

		Logger.logObject("google play开始初始化数据...");
		iabHelper.startSetup(new IabHelperSetupFinishedListener() {

			// setup 完成后回调
			public void onIabSetupFinished(IabResult result) {
				Logger.log("google play初始化数据完毕.");
				if (result.isSuccess()) {
					Logger.log("google play IAB阶段结束设置成功");
					helperReady = true;
					// The purchase flow starts only here, after setup has reported success, and
					// the order id is passed as the last argument.
					iabHelper.launchPurchaseFlow(activity, productId, REQUEST_CODE_PURCHASE,
							purchaseFinishedListener, orderId);
				} else {
					Logger.log("google play IAB阶段结束设置失败");
					helperReady = false;
					// A failed setup never launches the purchase screen and goes straight to the
					// failure message.
					showComplaint(getResources().getString(
							ResUtil.getStringId(activity, "cmge_pay_purchase_failure")));
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		productId = purchaseInfo.getProductId();
		orderId = purchaseInfo.getOrderId();
		setContentView(ResUtil.getLayoutId(activity,
				"cmge_pay_activity_googleplay"));

		// Cancelling this dialog stops pendingStep, which is assigned just below; the null check
		// covers a cancel before that assignment.
		progressDialog = DialogUtil.showProgressDialog(this, new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (pendingStep != null)
					pendingStep.stop();
			}
		});

		pendingStep = new PendingStep() {

			protected void onStepPassed() {
				initIabHelper();
			};
		};
		pendingStep.start();
	}
	
	
	
	MessageDialog messageDialog;

	// 显示面板购买失败
	void showFailureDialog(String errorString) {
		messageDialog = new MessageDialog(this, errorString,
				new MessageDialogEvent() {

					public void onPositive() {
						PurchaseActivity.this.finish();
					}
				});
		messageDialog.show();
	}
	
	/** google play内置购买完成回调 */
	PurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishedListener() {
		public void onPurchaseFinishedListener(int resultCode, Object data) {
			// resultCode is not examined. Any data that is a Purchase and passes
			// verifyDeveloperPayload is consumed, and anything else shows the failure message.
			if (data instanceof Purchase && verifyDeveloperPayload((Purchase) data)) {
				iabHelper.consume((Purchase) data, consumeListener);
			} else {
				showComplaint(getResources().getString(
						ResUtil.getStringId(activity,
								"cmge_pay_purchase_failure")));
			}
		}
	};

	ConsumeListener consumeListener = new ConsumeListener() {

		public void onConsumeListener(int resultCode, Object data) {
				// The consume callback ignores its resultCode and data and always shows the
				// cmge_pay_async_success message.
				showComplaint(getResources().getString(
						ResUtil.getStringId(
								PurchaseActivity.this.getApplicationContext(),
								"cmge_pay_async_success")));
		}
	};

	InventoryListener inventoryListener = new InventoryListener() {

		public void onInventoryListener(int resultCode, Object data) {
				iabHelper.consume((Purchase) data, consumeListener);
		}
	};

	/**
	 * The message is a format string. When the id from AppInfoUtil is non-blank, it is wrapped in
	 * a coloured font tag and formatted into the message. For example, "Failed%s" with id 42
	 * becomes "Failed: <font color=...>42</font>". A null or blank id formats in an empty string.
	 */
	void showComplaint(String message) {
		DialogUtil.dismissDialog(progressDialog);
		Logger.logObject("**** complain: " + message);
		String cmgeId = AppInfoUtil.getCmgeId(getBaseContext());
		String title = "";
		if (cmgeId != null) {
			if (cmgeId.trim().length() == 0)
				title = "";
			else
				title =": <font color=\"#ce8373\">"+ cmgeId+"</font>";
			title = String.format(message, title);
		} else {
			title = String.format(message, "");
		}
		showFailureDialog(title);
	}

	/**
	 * Only prints the payload and returns true, so every Purchase reaching
	 * purchaseFinishedListener is consumed.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		System.out.println("p.getDeveloperPayload(): " + p.getDeveloperPayload());
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Logger.log("LX:PurchaseActivity:onActivityResult(" + requestCode + ","
				+ resultCode + "," + data);
		
		// If the helper does not recognise the result, default handling runs and the failure
		// message is shown. Otherwise the helper's listeners take over.
		if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);

			showComplaint(getResources().getString(
					ResUtil.getStringId(activity, "cmge_pay_purchase_failure")));
		} else {
			Logger.logObject("onActivityResult结果已被IABUtil处理.");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper may never have been created if the pending step was stopped, so dispose only
		// when it exists.
		if (iabHelper != null) {
			iabHelper.dispose();
			iabHelper = null;
		}
	}

}
