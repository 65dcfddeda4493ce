/*
 * Wraps the billing service's AIDL interface for subscriptions only, and every call uses API
 * version 3. startSetup binds the service and sets setupDone once subscriptions are supported;
 * purchase and query calls report billing unavailable until then. launchPurchaseFlow and
 * queryInventoryAsync each claim the single asyncInProgress slot. flagEndAsync frees it on each
 * error path, when handleActivityResult accepts the purchase result, or when the background query
 * ends. dispose unbinds and clears state, so pending setup, query and purchase callbacks are
 * dropped.
 */
package com.syroren.hairsim.billingutil;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service (API 3) for subscriptions: setup, inventory query,
 * purchase flow with its activity-result hand-back, and dispose. One asynchronous operation at a time.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * Negative codes come from this helper itself; the non-negative codes are Play's own
	 * responses.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_UNKNOWN_ERROR = -1008;
	public static final String ITEM_TYPE_SUBS = "subs";

	/** Thrown when an operation starts while another one is still running. */
	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	/**
	 * Holds the application context from the constructor, so bindService and unbindService are
	 * called on the same context.
	 */
	Context context;
	IInAppBillingService service;
	ServiceConnection serviceConn;
	/**
	 * True only after isBillingSupported answered OK for subscriptions; dispose resets it.
	 */
	boolean setupDone;
	boolean disposed;
	/**
	 * Read and written only in the synchronized flag methods, because the inventory thread ends
	 * its operation off the main thread.
	 */
	boolean asyncInProgress;
	/**
	 * Name of the running operation, used only in the busy exception's message; it is empty when
	 * idle.
	 */
	String asyncOperation = "";
	int requestCode;
	/**
	 * Non-null only while a purchase flow waits for its activity result.
	 */
	OnPurchaseFinishedListener purchaseListener;

	public IabHelper(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		serviceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// A connection that arrives after dispose is ignored: service stays null and the
				// listener is not called.
				if (disposed) return;
				service = IInAppBillingService.Stub.asInterface(binder);
				int response;
				try {
					response = service.isBillingSupported(3, context.getPackageName(), ITEM_TYPE_SUBS);
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				// Any answer other than 0, such as 3 or the remote-exception code -1001, leaves
				// setupDone false and is passed to the listener as the result code.
				setupDone = response == BILLING_RESPONSE_RESULT_OK;
				listener.onIabSetupFinished(new IabResult(response, setupDone ? "Setup successful." : "Subscriptions not available."));
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// If binding fails outright, no connection callback will come. The listener is therefore
		// told here, and serviceConn is cleared so that dispose does not unbind it.
		if (!context.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE)) {
			serviceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	/**
	 * Afterwards setupDone is false, so new purchases and queries report billing unavailable
	 * instead of touching the null service.
	 */
	public void dispose() {
		setupDone = false;
		disposed = true;
		if (serviceConn != null) {
			context.unbindService(serviceConn);
			serviceConn = null;
		}
		service = null;
		purchaseListener = null;
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
		// This case is reported through the listener, not thrown, and the busy slot is not taken.
		if (!setupDone) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up."), null);
			return;
		}
		// Throws IabAsyncInProgressException before any service call if another operation holds
		// the slot. From here on, every early exit must call flagEndAsync.
		flagStartAsync("launchPurchaseFlow");
		try {
			Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE_SUBS, extraData);
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			// If Play refuses, the operation ends at once and Play's code is passed through
			// unchanged.
			if (response != BILLING_RESPONSE_RESULT_OK) {
				flagEndAsync();
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Stored before the flow starts so that handleActivityResult can match the result; the
			// slot stays taken until then.
			this.requestCode = requestCode;
			purchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}

	/** Hands the purchase activity's result back; false if it was not ours. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A mismatched code, or no pending flow, leaves the slot taken and tells the caller to
		// handle the result itself.
		if (requestCode != this.requestCode || purchaseListener == null) return false;
		OnPurchaseFinishedListener listener = purchaseListener;
		// The listener is cleared before it is called, so a second result with the same code is
		// ignored.
		purchaseListener = null;
		flagEndAsync();
		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}
		// A missing RESPONSE_CODE counts as OK, so success then depends on resultCode and on both
		// purchase strings being present.
		int responseCode = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		// Worked cases: RESULT_OK with code 0 and both strings present gives Success with a parsed
		// Purchase. RESULT_OK with response 3 reports 3. A resultCode other than OK or CANCELED
		// reports -1008.
		if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK
				&& purchaseData != null && dataSignature != null) {
			try {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
						new Purchase(purchaseData, dataSignature));
			} catch (JSONException e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(resultCode == Activity.RESULT_OK ? responseCode : IABHELPER_UNKNOWN_ERROR,
					"Problem purchasing item."), null);
		}
		return true;
	}

	/** Queries the owned subscriptions and the listings of the given products in the background. */
	public void queryInventoryAsync(final List<String> skus, final QueryInventoryFinishedListener listener)
			throws IabAsyncInProgressException {
		// Bound to the main looper, so the background result reaches the listener on the main
		// thread whichever thread called.
		final Handler handler = new Handler(Looper.getMainLooper());
		if (!setupDone) {
			listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up."), null);
			return;
		}
		flagStartAsync("refresh inventory");
		// The billing calls block, so they run on a new thread. If either query fails, the OK
		// result is replaced, but the partly filled inventory is still delivered.
		new Thread(new Runnable() {
			@Override
			public void run() {
				IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
				final Inventory inv = new Inventory();
				try {
					queryPurchases(inv);
					querySkuDetails(inv, skus);
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
				}
				// The slot is freed on the worker thread before posting, so a new query may start
				// before this listener runs.
				flagEndAsync();
				final IabResult finalResult = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Dropped when dispose ran in the meantime.
						if (!disposed) listener.onQueryInventoryFinished(finalResult, inv);
					}
				});
			}
		}).start();
	}

	/**
	 * Pages through the owned subscriptions. Each getPurchases call passes the last continuation
	 * token, starting with null, and paging stops when the token comes back null or empty.
	 */
	void queryPurchases(Inventory inv) throws RemoteException, JSONException {
		String continueToken = null;
		do {
			Bundle owned = service.getPurchases(3, context.getPackageName(), ITEM_TYPE_SUBS, continueToken);
			if (owned.getInt("RESPONSE_CODE") != BILLING_RESPONSE_RESULT_OK) {
				// A failed page is thrown as JSONException, which the query thread reports as a
				// bad response, -1002.
				throw new JSONException("getPurchases() failed");
			}
			ArrayList<String> purchaseDataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// Data and signature lists are paired by index.
			for (int i = 0; i < purchaseDataList.size(); ++i) {
				inv.addPurchase(new Purchase(purchaseDataList.get(i), signatureList.get(i)));
			}
			continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
		} while (continueToken != null && continueToken.length() > 0);
	}

	void querySkuDetails(Inventory inv, List<String> skus) throws RemoteException, JSONException {
		Bundle querySkus = new Bundle();
		// All requested ids go into a single ITEM_ID_LIST request.
		querySkus.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
		Bundle skuDetails = service.getSkuDetails(3, context.getPackageName(), ITEM_TYPE_SUBS, querySkus);
		if (skuDetails.getInt("RESPONSE_CODE") != BILLING_RESPONSE_RESULT_OK) {
			throw new JSONException("getSkuDetails() failed");
		}
		for (String json : skuDetails.getStringArrayList("DETAILS_LIST")) {
			inv.addSkuDetails(new SkuDetails(json));
		}
	}

	/**
	 * Synchronized because the start runs on the caller's thread while the end may run on the
	 * inventory thread.
	 */
	synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
		if (asyncInProgress) {
			throw new IabAsyncInProgressException("Can't start async operation (" + operation
					+ ") because another async operation (" + asyncOperation + ") is in progress.");
		}
		asyncOperation = operation;
		asyncInProgress = true;
	}

	synchronized void flagEndAsync() {
		asyncOperation = "";
		asyncInProgress = false;
	}
}
