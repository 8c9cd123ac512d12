/*
 * Phone state listener that tells one registered listener when a call rings or goes off-hook; a
 * return to idle is ignored.
 */
package com.selridex.utils;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class MyReceiverCall extends PhoneStateListener {

	OnEventListenerCall onEventListener=null;
	
	public interface OnEventListenerCall {
		abstract public void OnCallingListener();
	}
	
	public void SetOnEventListenerCall(OnEventListenerCall eventListener) {
		onEventListener = eventListener;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		// Ringing and off-hook fire the same callback, so dialling out triggers it too; the
		// listener must be set before any state change arrives.
		case TelephonyManager.CALL_STATE_RINGING:
			onEventListener.OnCallingListener();
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			onEventListener.OnCallingListener();
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			break;
		}
	}

}
