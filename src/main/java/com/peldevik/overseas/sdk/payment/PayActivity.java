/*
 * Reads a serialized PayInfo from its intent extra and hands it, with this activity, to
 * PurchaseActivity.startPurchase.
 */
package com.peldevik.overseas.sdk.payment;

import android.app.Activity;
import android.os.Bundle;

import com.peldevik.overseas.sdk.payment.common.entity.PayInfo;
import com.peldevik.overseas.sdk.payment.googleplay.PurchaseActivity;

public class PayActivity extends Activity {

	public static final String EXTRA_PAY_INFO = "pay_info";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives null here, since casting null to PayInfo does not throw.
		PurchaseActivity.startPurchase(this,
				(PayInfo) getIntent().getSerializableExtra(EXTRA_PAY_INFO));
	}
}
