package stubs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in of the Play Store's in-app billing service (billing API v3, not to be had here): it
 * answers unpaid. Nothing is owned and a buy flow answers "user canceled"; only a test's own
 * markBought call makes an item owned. Runs and tests bind it for the intent
 * "com.android.vending.billing.InAppBillingService.BIND" (package com.android.vending) and hand
 * buyAnswer(sku) to the activity's onActivityResult as the buy flow's answer.
 */
public class StoreStandIn extends IInAppBillingService.Stub {
	static final int OK = 0, USER_CANCELED = 1, UNAVAILABLE = 3;
	final Context context;
	final Set<String> owned = new HashSet<>();

	public StoreStandIn(Context context) {
		this.context = context;
	}

	public void markBought(String sku) {
		owned.add(sku);
	}

	/** The buy flow's result Intent: the purchase data when the item is owned, else user canceled. */
	public Intent buyAnswer(String sku) {
		if (!owned.contains(sku)) return new Intent().putExtra("RESPONSE_CODE", USER_CANCELED);
		return new Intent().putExtra("RESPONSE_CODE", OK)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + sku + "\",\"purchaseState\":0}");
	}

	static Bundle answer(int code) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", code);
		return b;
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return OK;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent flow = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("sku", sku);
		Bundle b = answer(OK);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, flow, PendingIntent.FLAG_IMMUTABLE));
		return b;
	}

	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle b = answer(OK);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
		return b;
	}

	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
		return answer(UNAVAILABLE);
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return UNAVAILABLE;
	}

	public int stub(int apiVersion, String packageName, String type) {
		return UNAVAILABLE;
	}

	public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
		return answer(UNAVAILABLE);
	}

	public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
		return answer(UNAVAILABLE);
	}

	public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
		return answer(UNAVAILABLE);
	}

	public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
		return UNAVAILABLE;
	}
}
