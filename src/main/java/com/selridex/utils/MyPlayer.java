package com.selridex.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalretor.radiolib.objet.UneRadioModel;
import com.selridex.objet.UneRadio;

/**
 * Binds an activity to MyPlayerService (mService, once bound) and hands the service's events to the
 * listener, on the main thread. On binding the listener learns whether the service already plays.
 */
public class MyPlayer {

	public MyPlayerService mService = null;
	private Activity activity;
	/**
	 * Events that come before a listener is set go nowhere.
	 */
	private OnPlayerListener onPlayerListener = new OnPlayerListener() {};

	/**
	 * The events of both activities; each event is fired in all its forms.
	 */
	public interface OnPlayerListener {
		default void OnPlayerNextAsked() {}
		default void OnPlayerPreviousAsked() {}
		default void OnPlayerPlayListener() {}
		default void OnPlayerBufferingListener(int value_buffering) {}
		default void OnPlayerServiceTimerListener(int sec_restantes) {}
		default void OnPlayerErrorListener(String error) {}
		default void OnPlayerTitleChangeListener(String title, boolean isError) {}
		default void OnPlayerTitleChangeListener(String title) {}
		default void OnPlayerInitNotPlayingListener() {}
		default void OnPlayerInitPlayingListener(UneRadioModel r) {}
		default void OnPlayerInitPlayingListener() {}
		default void OnPlayerPauseListener() {}
		default void OnPlayerServiceStopListener() {}
	}

	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// This cast holds only for MyPlayerService's own binder, from the same process.
			mService = ((MyPlayerService.LocalBinder) service).getService();
			// A listener set before binding finished is handed over here.
			mService.onPlayerListener = onPlayerListener;
			// A radio on the service means it is already playing or buffering, perhaps from an
			// earlier activity. Both forms of the init event fire.
			if (mService.radio != null) {
				onPlayerListener.OnPlayerInitPlayingListener(mService.radio);
				onPlayerListener.OnPlayerInitPlayingListener();
			} else {
				onPlayerListener.OnPlayerInitNotPlayingListener();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// This is called when the service's process is lost, not on unbindService. destroy
			// clears mService itself.
			mService = null;
		}
	};

	public MyPlayer(Activity activity) {
		this.activity = activity;
		activity.bindService(new Intent(activity, MyPlayerService.class), connection, Context.BIND_AUTO_CREATE);
	}

	public void SetOnPlayerListener(OnPlayerListener eventListener) {
		onPlayerListener = eventListener;
		// A bound service takes the new listener at once. Otherwise onServiceConnected hands it
		// over.
		if (mService != null) mService.onPlayerListener = eventListener;
	}

	public void play(UneRadio r, int icLauncher, int icPause, int icNotification, Class<?> activityClass) throws Exception {
		// Started as well as bound, so the radio plays on once the activity is gone.
		this.activity.startService(new Intent(this.activity, MyPlayerService.class));
		// This needs the service bound, because mService stays null until onServiceConnected.
		mService.play(r, icLauncher, icPause, icNotification, activityClass);
	}

	public void play(UneRadio r, int icLauncher, Class<?> activityClass) throws Exception {
		// The launcher icon serves as the notification icon, and the system pause icon as the stop
		// button.
		play(r, icLauncher, android.R.drawable.ic_media_pause, icLauncher, activityClass);
	}

	public void stop() {
		if (mService != null) mService.stop();
	}

	public void destroy() {
		// The service may outlive the activity, so a do-nothing listener keeps its events away
		// from the gone activity.
		if (mService != null) mService.onPlayerListener = new OnPlayerListener() {};
		activity.unbindService(connection);
		mService = null;
	}
}
