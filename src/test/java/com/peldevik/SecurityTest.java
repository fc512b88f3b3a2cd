/*
 * Robolectric tests that drive the payment and third-party login flows end to end against an
 * in-process InAppBillingService and the Facebook and Google classes on the test classpath.
 * Payment tests launch PayActivity, follow it to PurchaseActivity and answer the purchase screen
 * by replaying the intent its pending intent saved. Login tests call init, loginPrepare and
 * getButtonView, then collect each callback's three arguments into one list, so assertions check
 * the exact sequence of outcomes. Posted main-thread work runs when idle() drains the main looper.
 */
package com.peldevik;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.app.*;
import android.content.*;
import android.os.*;
import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.common.ConnectionResult;
import com.peldevik.overseas.sdk.payment.PayActivity;
import com.peldevik.overseas.sdk.payment.common.entity.PayInfo;
import com.peldevik.overseas.sdk.payment.googleplay.PurchaseActivity;
import com.peldevik.reflex.tools.ICmgeThirdLogin;
import com.peldevik.tools.*;

import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance per test, so tokens and the paid flag never carry over.
	 */
	private final InAppBillingService service = new InAppBillingService(app);
	private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Each login callback appends ok, userId and businessId, three entries per call.
	 */
	private final List<Object> results = new ArrayList<>();

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private PurchaseActivity pay(boolean bound) {
		// Without this registration no billing service is handed to the binding, and the test
		// expects "Purchase failed".
		if (bound)
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Billing"), service);
		Intent intent = new Intent().putExtra(PayActivity.EXTRA_PAY_INFO, new PayInfo("gems", "order-7"));
		Activity payActivity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		// PayActivity only forwards, so its next started intent is the one that opens
		// PurchaseActivity.
		PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class, shadowOf(payActivity).getNextStartedActivity()).setup().get();
		idle();
		return activity;
	}

	// the Play purchase screen answers
	private static String answer(PurchaseActivity activity, int resultCode) {
		IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		// Recovers the intent the billing service wrapped, carrying RESPONSE_CODE and, when paid,
		// INAPP_PURCHASE_DATA.
		Intent result = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
		// Delivered with the request code PurchaseActivity used, so IabHelper accepts it.
		shadowOf(activity).callOnActivityResult(request.requestCode, resultCode, result);
		return result.getStringExtra("INAPP_PURCHASE_DATA");
	}

	private static AlertDialog dialog(String message) {
		// Takes the newest alert dialog, so each check sees the one from the step just before.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void paidPurchaseIsConsumedAndOkFinishes() throws Exception {
		Bundle metaData = new Bundle();
		metaData.putString("cmge_id", "42");
		// Puts cmge_id 42 into the manifest meta-data that AppInfoUtil reads; the success message
		// must show it.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		service.setPaid(true);
		PurchaseActivity activity = pay(true);
		JSONObject purchase = new JSONObject(answer(activity, Activity.RESULT_OK));
		assertEquals("order-7", purchase.get("developerPayload"));
		// A second consume answering 8 shows the flow already spent this token.
		assertEquals(8, service.consumePurchase(3, "", purchase.getString("purchaseToken")));
		dialog("Purchase complete: 42").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unboundOrUnpaidPurchaseFails() {
		pay(false);
		dialog("Purchase failed");
		// Bound but unpaid, the screen's intent carries RESPONSE_CODE 1, so the listener gets 1
		// with no purchase.
		answer(pay(true), Activity.RESULT_CANCELED);
		dialog("Purchase failed");
	}

	private View prepare(ICmgeThirdLogin login) {
		assertTrue(login.init(app));
		login.loginPrepare((ok, userId, businessId) -> results.addAll(asList(ok, userId, businessId)), null);
		return login.getButtonView(screen, 0);
	}

	private void addGoogleAccount() {
		shadowOf(AccountManager.get(app)).addAccount(new Account("bob", "com.google"));
	}

	@Test
	public void facebookChosenAccountLogsIn_cancelFails() {
		CmgeFbLoginUtil login = new CmgeFbLoginUtil();
		prepare(login).performClick();
		int requestCode = shadowOf(screen).getNextStartedActivityForResult().requestCode;
		login.setActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "alice"));
		idle();
		login.setActivityResult(requestCode, Activity.RESULT_CANCELED, null);
		// The business id is generated, so it is only checked as non-null, then blanked before
		// comparing the whole list.
		assertNotNull(results.set(2, null));
		assertEquals(asList(true, "alice", null, false, null, null), results);
	}

	@Test
	public void googleDeviceAccountLogsIn() {
		addGoogleAccount();
		// With an account already on the device, the click logs in at once, with no chooser and a
		// null business id.
		prepare(new CmgeGsLoginUtil()).performClick();
		assertEquals(asList(true, "bob", null), results);
	}

	@Test
	public void googleChooserOkLogsIn_cancelFails() {
		CmgeGsLoginUtil login = new CmgeGsLoginUtil();
		prepare(login).performClick();
		// The chooser must use the login's own request code so setActivityResult recognizes its
		// result.
		assertEquals(login.getRequestCode(), shadowOf(screen).getLastIntentSenderRequest().requestCode);
		addGoogleAccount();
		login.setActivityResult(login.getRequestCode(), Activity.RESULT_OK, null);
		login.setActivityResult(login.getRequestCode(), Activity.RESULT_CANCELED, null);
		assertEquals(asList(true, "bob", null, false, null, null), results);
	}

	@Test
	public void googleServiceMissingDialogCancelFails() {
		CmgeGsLoginUtil login = new CmgeGsLoginUtil();
		prepare(login);
		// SERVICE_MISSING carries no resolution, so an error dialog is expected instead of a
		// chooser.
		login.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
		ShadowDialog.getLatestDialog().cancel();
		idle();
		assertEquals(asList(false, null, null), results);
	}
}
