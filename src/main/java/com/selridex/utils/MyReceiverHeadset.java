/*
 * Broadcast receiver that tracks the integer "state" extra and tells its listener when that value
 * differs from the previous broadcast.
 */
package com.selridex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiverHeadset extends BroadcastReceiver {

	/**
	 * 99 means no broadcast has been seen yet, so the first broadcast only records the state.
	 */
	int previousState=99;
	OnEventListener onEventListener=null;
	
	public interface OnEventListener {
		abstract public void OnChangeFocusAudioListener();
	}
	
	public void SetOnEventListener(OnEventListener eventListener) {
		onEventListener = eventListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// now look at one of the extras
			int state = intent.getIntExtra("state", 4);
			// Example: states 1 then 0 fire once, on the second broadcast; a missing extra reads
			// as 4 and counts as a change.
			if (state!=previousState && previousState!=99) {
				onEventListener.OnChangeFocusAudioListener();
			}
			previousState=state;
	}

}
