/*
 * Base for players: holds one listener that subclasses notify, and gives play and stop empty
 * defaults to override.
 */
package com.selridex.utils;

abstract public class MyPlayerAbstract {

	/**
	 * Null until SetOnPlayerServiceListener is called, so subclasses check it before each call.
	 */
	OnPlayerListener onPlayerServiceListener=null;
	
	public interface OnPlayerListener {
		abstract public void OnPlayerServiceErrorListener(String error);
		abstract public void OnPlayerServicePlayListener();
		abstract public void OnPlayerServicePauseListener();
		abstract public void OnPlayerServiceBufferListener(int percentBuffer);
		abstract public void OnPlayerServiceTitleChangeListener(String title);
	}

	/**
	 * Replaces any earlier listener, and passing null silences events.
	 */
	public void SetOnPlayerServiceListener(OnPlayerListener eventListener) {
		onPlayerServiceListener = eventListener;
	}
	
	public void play(String url) throws Exception {
	}

	public void stop() {
	}
}
