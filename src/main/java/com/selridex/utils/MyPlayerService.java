package com.selridex.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jalretor.radiolib.objet.UneRadioModel;
import com.obtalin.ravenesslibrary.divers.MyAsync;

/**
 * Plays a radio's stream through MyPlayerAAC (a playlist URL is resolved first, off the main
 * thread), with a notification (previous / stop / next) while it plays; a phone call, the timer's
 * end and the notification's stop stop it. Its events go to the bound MyPlayer's listener.
 */
public class MyPlayerService extends Service {

	static final String ACTION_NEXT = "com.selridex.utils.NEXT";
	static final String ACTION_PREVIOUS = "com.selridex.utils.PREVIOUS";
	static final String ACTION_STOP = "com.selridex.utils.STOP";

	/**
	 * Events go nowhere until a MyPlayer binds and sets its listener.
	 */
	MyPlayer.OnPlayerListener onPlayerListener = new MyPlayer.OnPlayerListener() {};
	// The radio played (or buffering), null when stopped.
	UneRadioModel radio = null;
	private MyPlayerAAC player;
	private MyReceiverCall receiverCall;
	/**
	 * The handler is created on the main thread with the service, so the timer's tics run there.
	 */
	private Handler handler = new Handler();
	private int secondesRestantes;

	public class LocalBinder extends Binder {
		MyPlayerService getService() {
			return MyPlayerService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder, and all of them return this same service.
		return new LocalBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = new MyPlayerAAC();
		player.SetOnPlayerServiceListener(new MyPlayerAbstract.OnPlayerListener() {
			@Override
			public void OnPlayerServiceErrorListener(String error) {
				// The service is stopped first, so the listener already sees no radio on the
				// service.
				arreter();
				onPlayerListener.OnPlayerErrorListener(error);
			}

			@Override
			public void OnPlayerServicePlayListener() {
				onPlayerListener.OnPlayerPlayListener();
			}

			@Override
			public void OnPlayerServicePauseListener() {
				onPlayerListener.OnPlayerPauseListener();
			}

			@Override
			public void OnPlayerServiceBufferListener(int percentBuffer) {
				onPlayerListener.OnPlayerBufferingListener(percentBuffer);
			}

			@Override
			public void OnPlayerServiceTitleChangeListener(String title) {
				onPlayerListener.OnPlayerTitleChangeListener(title, false);
				onPlayerListener.OnPlayerTitleChangeListener(title);
			}
		});

		receiverCall = new MyReceiverCall();
		receiverCall.SetOnEventListenerCall(new MyReceiverCall.OnEventListenerCall() {
			@Override
			public void OnCallingListener() {
				arret();
			}
		});
		try {
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(receiverCall, PhoneStateListener.LISTEN_CALL_STATE);
		} catch (SecurityException e) {
			// From Android 12 on, call states need the READ_PHONE_STATE permission granted.
			Log.w("DEBUG", "no call state: " + e);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A plain start from MyPlayer.play has no action and changes nothing here.
		String action = intent.getAction();
		if (ACTION_NEXT.equals(action)) {
			onPlayerListener.OnPlayerNextAsked();
		} else if (ACTION_PREVIOUS.equals(action)) {
			onPlayerListener.OnPlayerPreviousAsked();
		} else if (ACTION_STOP.equals(action)) {
			arret();
		}
		// A killed service is not restarted, so intent is never a null restart intent.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(receiverCall, PhoneStateListener.LISTEN_NONE);
		// Pending tics would otherwise run on a destroyed service.
		DeactivateTimer();
		player.stop();
		super.onDestroy();
	}

	public void play(final UneRadioModel r, int icLauncher, int icPause, int icNotification, Class<?> activityClass) {
		// The old stream stops before radio changes. A resolve still running for the old radio
		// then fails the check in onResult.
		player.stop();
		radio = r;
		// The service goes foreground as soon as play is asked, before the URL is resolved, so it
		// keeps running with no activity bound.
		startForeground(ConstCommun.Notification.PLAYING, notification(r, icLauncher, icPause, icNotification, activityClass));
		new MyAsync() {
			String url;
			Exception erreur;

			@Override
			public void inBackground() {
				try {
					// Only the first stream is tried. A radio without streams throws here and is
					// reported as an error.
					url = ParserRadioUrlToURL.parse(r.getStream(0), 1);
				} catch (Exception e) {
					erreur = e;
				}
			}

			@Override
			public void onResult() {
				// A stop or another radio asked meanwhile wins.
				if (radio != r) return;
				try {
					// A resolve error is rethrown so it takes the same path as a failed play.
					if (erreur != null) throw erreur;
					player.play(url);
				} catch (Exception e) {
					arreter();
					// A null message reaches the listener as the text "null".
					onPlayerListener.OnPlayerErrorListener(String.valueOf(e.getMessage()));
				}
			}
		};
	}

	/**
	 * A stop the activity asked for: a radio that played reports its pause at once.
	 */
	public void stop() {
		// This is read before arreter clears radio. A service that was already stopped reports no
		// pause.
		boolean playing = radio != null;
		arreter();
		if (playing) onPlayerListener.OnPlayerPauseListener();
	}

	private void arreter() {
		radio = null;
		player.stop();
		// stopSelf ends only the started state. While an activity is bound, the service lives on.
		stopForeground(true);
		stopSelf();
	}

	// A stop the activity did not ask for: phone call, timer's end, the notification's stop.
	void arret() {
		arreter();
		onPlayerListener.OnPlayerServiceStopListener();
	}

	private Runnable tic = new Runnable() {
		@Override
		public void run() {
			// ActivateTimer(3) reports 2, 1 and 0 a second apart, then stops. A start of 0 or less
			// reports a negative count and stops at the first tic.
			secondesRestantes--;
			onPlayerListener.OnPlayerServiceTimerListener(secondesRestantes);
			if (secondesRestantes > 0) {
				handler.postDelayed(this, 1000);
			} else {
				arret();
			}
		}
	};

	public void ActivateTimer(int sec) {
		secondesRestantes = sec;
		// The pending tic is removed first, so a restart never runs two countdowns.
		handler.removeCallbacks(tic);
		handler.postDelayed(tic, 1000);
	}

	public void DeactivateTimer() {
		handler.removeCallbacks(tic);
	}

	private Notification notification(UneRadioModel r, int icLauncher, int icPause, int icNotification, Class<?> activityClass) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android 8 on, a notification shows only through a channel.
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel("player", "Radio", NotificationManager.IMPORTANCE_LOW));
			// This channel id must match the channel created just above.
			builder = new Notification.Builder(this, "player");
		} else {
			builder = new Notification.Builder(this);
		}
		return builder.setSmallIcon(icNotification)
				.setLargeIcon(BitmapFactory.decodeResource(getResources(), icLauncher))
				.setContentTitle(r.getNom())
				.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, activityClass), PendingIntent.FLAG_IMMUTABLE))
				.addAction(android.R.drawable.ic_media_previous, "Previous", action(ACTION_PREVIOUS))
				.addAction(icPause, "Stop", action(ACTION_STOP))
				.addAction(android.R.drawable.ic_media_next, "Next", action(ACTION_NEXT))
				.build();
	}

	private PendingIntent action(String action) {
		// All three use request code 0, but they differ by action, so they stay three distinct
		// PendingIntents. Android 12 and later requires a mutability flag.
		return PendingIntent.getService(this, 0, new Intent(this, MyPlayerService.class).setAction(action), PendingIntent.FLAG_IMMUTABLE);
	}
}
