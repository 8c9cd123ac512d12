package com.jalretor.radiolib.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.jalretor.radiolib.utils.MyBddParamRadio;

/**
 * Shows a push message as a notification (icon getIcLauncher()) that opens getClassMainActivity().
 * Message format, the push's data:
 * - "type" = "system": title getTextNotifSystem();
 * - "type" = "podcast": title getTextNewPodcastWithTitle("titre") when the push has a "titre",
 *   else getTextNewPodcast();
 * - "message" (optional): the notification's text.
 * An empty title, or another type, shows nothing.
 */
public abstract class GcmIntentServiceAbstract extends GcmListenerService {

	private static final String CHANNEL = "push";
	/**
	 * One fixed ID: each push replaces the previous notification instead of adding one.
	 */
	private static final int NOTIFICATION_ID = 2;

	public abstract Class<?> getClassMainActivity();

	public abstract int getIcLauncher();

	protected abstract MyBddParamRadio getBdd();

	public abstract String getTextNotifSystem();

	public abstract String getTextNewPodcast();

	public abstract String getTextNewPodcastWithTitle(String title);

	@Override
	public void onMessageReceived(String from, Bundle data) {
		// Starts empty so a missing or unknown type ends before any notification is built.
		String titre = "";
		if ("system".equals(data.getString("type"))) {
			titre = getTextNotifSystem();
		} else if ("podcast".equals(data.getString("type"))) {
			// A "titre" key present with a null value still takes getTextNewPodcastWithTitle, with
			// null.
			titre = data.containsKey("titre") ? getTextNewPodcastWithTitle(data.getString("titre")) : getTextNewPodcast();
		}
		if (titre.equals("")) {
			return;
		}
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Android 8+ shows no notification without a channel (the support library's builder has none)
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, getTextNotifSystem(), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL);
		} else {
			builder = new Notification.Builder(this);
		}
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every push;
		// FLAG_IMMUTABLE keeps its intent unchanged.
		PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, getClassMainActivity()),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// A push without "message" gives a notification with a title only.
		builder.setSmallIcon(getIcLauncher()).setContentTitle(titre).setContentText(data.getString("message"))
				.setContentIntent(pi).setAutoCancel(true);
		nm.notify(NOTIFICATION_ID, builder.getNotification()); // build() needs API 16, minSdk is 15
	}
}
