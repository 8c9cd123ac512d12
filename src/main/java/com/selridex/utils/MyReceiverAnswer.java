/*
 * Broadcast receiver that passes every received intent, whatever its action, to one registered
 * listener.
 */
package com.selridex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiverAnswer extends BroadcastReceiver {

	OnEventListenerAnswer onEventListener=null;
	
		
	public interface OnEventListenerAnswer {
		abstract public void OnAnswerListener();
	}
	
	public void SetOnEventListenerAnswer(OnEventListenerAnswer eventListener) {
		onEventListener = eventListener;
	}
	

	@Override
	public void onReceive(Context context, Intent intent) {
		// There is no null check here, so SetOnEventListenerAnswer must be called before any
		// broadcast arrives.
		onEventListener.OnAnswerListener();
	}
	

}
