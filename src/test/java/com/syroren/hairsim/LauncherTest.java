/*
 * Robolectric tests for the start-up and licensing flow. They cover the catalogue import on first
 * start, licence keys refused locally or by the backend, in-app purchase with and without an owned
 * subscription, and accepting the licence agreement. Screen changes and dialogs arrive through the
 * main looper, so the helpers pump it. idleUntil polls a condition, nextStarted takes the next
 * started intent, and dialogMessage reads the message argument of the fragment tagged
 * "UniversalDialog". Registration is checked through the RegistrationStore singleton and stored
 * values through the application's preferences.
 */
package com.syroren.hairsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.android.vending.billing.IInAppBillingService;
import com.syroren.backend.BackendServer;
import com.syroren.hairsim.model.Hairstyle;
import com.syroren.hairzapp.R;

import io.realm.Realm;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/** Runs the main looper until the condition holds (10 s at most). */
	private static void idleUntil(Callable<Boolean> done) throws Exception {
		// A do-while, so the condition is checked at least once. On timeout it simply returns, and
		// the caller's following asserts fail.
		long deadline = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) return;
			Thread.sleep(20);
		} while (System.currentTimeMillis() < deadline);
	}

	private static Intent nextStarted(FragmentActivity activity) {
		// Robolectric removes the intent it returns from its queue, so each call yields a later
		// start or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The message of the newest UniversalDialogFragment, or null. */
	private static String dialogMessage(FragmentActivity activity) {
		// Idling first commits pending fragment transactions, so a dialog shown just before is
		// found by its tag.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("UniversalDialog");
		return dialog == null ? null : dialog.getArguments().getString("message");
	}

	private static void click(View view) {
		view.performClick();
		// Work that the click handler posts has run before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstStartImportsTheCatalogueThenOpensThePurchaseScreen() throws Exception {
		final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Intent started = null;
		// Robolectric records started services without running them. The loop keeps the last
		// WorkerIntentService start, and if there is none, started stays null and the next line
		// fails.
		for (Intent service : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
			if (service.getComponent() != null && service.getComponent().getClassName().equals(WorkerIntentService.class.getName())) {
				started = service;
			}
		}
		assertEquals(0, started.getIntExtra("type", -1));

		// The service is built and its onHandleIntent is called directly on the test thread to do
		// the import; afterwards the register screen starts the next activity.
		Robolectric.buildService(WorkerIntentService.class, started).create().get().onHandleIntent(started);
		final Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = nextStarted(activity)) != null);

		Realm realm = Realm.getDefaultInstance();
		// The import filled the Hairstyle table, and with no registration the flow goes on to
		// PurchaseActivity.
		assertTrue(realm.where(Hairstyle.class).count() > 0);
		realm.close();
		assertEquals(PurchaseActivity.class.getName(), next[0].getComponent().getClassName());
		assertFalse(RegistrationStore.getInstance().isRegistered());
	}

	@Test
	public void aKeyIsRefusedByTheLicenceServer() throws Exception {
		PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
		// Revealing the licence-key option and pressing it closes the purchase screen and asks for
		// the register screen in mode 1.
		click(purchase.findViewById(R.id.tvIchHabeEineLizenznummer));
		click(purchase.bEnterLicenseKey);
		Intent intent = nextStarted(purchase);
		assertEquals(1, intent.getIntExtra("mode", 0));
		assertTrue(purchase.isFinishing());

		System.setProperty("salonapp.backend", BackendServer.start());
		final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		// A 16-character key with the agreement ticked passes the local checks, so the refusal
		// comes from the server. The dialog shows registerCreditError2 filled with 403, no serial
		// is stored, and the register button stays visible.
		activity.etKey.setText("ABCD1234EFGH5678");
		activity.cbAGB.setChecked(true);
		click(activity.bRegister);
		idleUntil(() -> dialogMessage(activity) != null);

		assertEquals(activity.getString(R.string.registerCreditError2, 403), dialogMessage(activity));
		assertFalse(RegistrationStore.getInstance().isRegistered());
		assertEquals("", RegistrationStore.getInstance().getSerial());
		assertEquals(View.VISIBLE, activity.bRegister.getVisibility());
		assertNull(nextStarted(activity));
	}

	@Test
	public void anEmptyKeyAnUntickedBoxAndAShortKeyEachGetTheirMessage() {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("mode", 1)).setup().get();
		// the register screen tries the (empty) key as it opens
		assertEquals(activity.getString(R.string.raToastMsg), ShadowToast.getTextOfLatestToast());

		// A 16-character key with the box unticked gets dialogNoAGB.
		activity.etKey.setText("ABCD1234EFGH5678");
		click(activity.bRegister);
		assertEquals(activity.getString(R.string.dialogNoAGB), dialogMessage(activity));

		activity.cbAGB.setChecked(true);
		// With the box ticked, the 8-character key gets noValidLicenseNumber.
		activity.etKey.setText("ABCD1234");
		click(activity.bRegister);
		assertEquals(activity.getString(R.string.noValidLicenseNumber), dialogMessage(activity));
		assertFalse(RegistrationStore.getInstance().isRegistered());
	}

	@Test
	public void aPurchaseEndsUnpaid() throws Exception {
		final PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
		// Waits until the prices are filled in; at that point the immediate-subscribe button shows
		// 4.99.
		idleUntil(() -> activity.tvMonthlyNetPrice.getText().length() > 0);
		assertTrue(activity.bSubscribeImmediately.getText().toString().contains("4.99"));

		// Opening the other options, choosing annual and subscribing ends unpaid: no screen
		// change, no registration, and purchaseJson stays empty.
		click(activity.findViewById(R.id.bMoreSubscriptionOptions));
		click(activity.findViewById(R.id.bBuyAnnual));
		click(activity.bSubscribeImmediately);

		assertNull(nextStarted(activity));
		assertFalse(activity.isFinishing());
		assertFalse(RegistrationStore.getInstance().isRegistered());
		assertEquals("", HairzappApplication.getInstance().getStringPref("purchaseJson"));
	}

	@Test
	public void anOwnedSubscriptionLeavesThePurchaseScreen() throws Exception {
		// A billing service whose purchase lists get one owned monthly subscription and its
		// signature added to whatever super returns.
		IInAppBillingService.Stub paid = new IInAppBillingService.Stub() {
			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
				Bundle owned = super.getPurchases(apiVersion, packageName, type, token);
				owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add("{\"productId\":\"subscription_monthly\"}");
				owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("signature");
				return owned;
			}
		};
		// Binding the billing intent for that package now connects to the stub above.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), paid);

		final PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		// Without any click, the purchase screen finds the subscription, stores its signature,
		// registers and moves on to RegisterActivity.
		idleUntil(() -> (next[0] = nextStarted(activity)) != null);

		assertEquals(RegisterActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(RegistrationStore.getInstance().isRegistered());
		assertEquals("signature", HairzappApplication.getInstance().getStringPref("purchaseSignature"));
	}

	@Test
	public void theLicenceAgreementMustBeTickedToBeAccepted() {
		LicenseActivity activity = Robolectric.buildActivity(LicenseActivity.class).setup().get();
		Button accept = activity.findViewById(R.id.bLicense);
		// Accepting with the box unticked only shows dialogNoAGB and leaves the app unlicensed.
		click(accept);
		assertEquals(activity.getString(R.string.dialogNoAGB), dialogMessage(activity));
		assertFalse(HairzappApplication.getInstance().isLicensed());

		((CheckBox) activity.findViewById(R.id.cbAGB)).setChecked(true);
		// Once the box is ticked, the same button records the licence, opens the register screen
		// and finishes this one.
		click(accept);
		assertTrue(HairzappApplication.getInstance().isLicensed());
		assertEquals(RegisterActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
