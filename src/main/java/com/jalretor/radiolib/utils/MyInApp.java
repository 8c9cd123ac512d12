package com.jalretor.radiolib.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

/**
 * The remove-ads purchase through the Play Store's in-app billing v3 service: at start the store
 * is asked whether the item is owned, askRemoveAds starts the buy flow (request code 2) and
 * onActivityResult reads its answer. Only the store saying the item is owned calls hasAdsRemoved;
 * a store that can't be reached leaves the ads.
 */
public class MyInApp {
	public static final String SKU_REMOVE_ADS = "remove_ads";

	public interface OnEvent {
		void hasAdsRemoved();
	}

	Activity mActivity;
	OnEvent mOnEvent;
	boolean adsRemoved, bound;
	IInAppBillingService mService;

	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
			// Ads already known removed: the store isn't asked again.
			if (!adsRemoved) verifierAchat();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Until reconnection, mService is null and every call fails into the log.
			mService = null;
		}
	};

	public MyInApp(Activity activity, OnEvent onEvent, boolean adsRemoved) {
		mActivity = activity;
		mOnEvent = onEvent;
		this.adsRemoved = adsRemoved;
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// bound is false when no store app takes the bind; mService then stays null and each call
		// is only logged.
		bound = mActivity.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Asks the store for the owned items; hasAdsRemoved when the remove-ads item is one of them.
	 */
	void verifierAchat() {
		try {
			Bundle b = mService.getPurchases(3, mActivity.getPackageName(), "inapp", null);
			ArrayList<String> items = b.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
			// Code 0 is the store's OK; any other code, or no list, leaves the ads.
			if (b.getInt("RESPONSE_CODE") == 0 && items != null && items.contains(SKU_REMOVE_ADS)) {
				mOnEvent.hasAdsRemoved();
			}
		} catch (Exception e) {
			Log.e("DEBUG", "MyInApp store not reached: " + e);
		}
	}

	public void askRemoveAds() {
		try {
			Bundle b = mService.getBuyIntent(3, mActivity.getPackageName(), SKU_REMOVE_ADS, "inapp", "");
			PendingIntent buyIntent = b.getParcelable("BUY_INTENT");
			// Any nonzero code starts no buy flow.
			if (b.getInt("RESPONSE_CODE") == 0) {
				// Request code 2 has to match the check in onActivityResult.
				mActivity.startIntentSenderForResult(buyIntent.getIntentSender(), 2, new Intent(), 0, 0, 0);
			}
		} catch (Exception e) {
			Log.e("DEBUG", "MyInApp store not reached: " + e);
		}
	}

	/**
	 * A purchase in the buy flow's answer is checked with the store before the ads go.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A missing RESPONSE_CODE counts as 1, never as success.
		if (requestCode == 2 && data != null && data.getIntExtra("RESPONSE_CODE", 1) == 0
				&& data.getStringExtra("INAPP_PURCHASE_DATA") != null) {
			// The returned purchase data isn't trusted as is; the store is asked again for the
			// owned items.
			verifierAchat();
		}
	}

	public void onDestroy() {
		// Unbinds only a bind that succeeded; unbindService of a connection never bound throws
		// IllegalArgumentException.
		if (bound) mActivity.unbindService(mServiceConn);
	}
}
