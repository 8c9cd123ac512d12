package com.jalretor.radiolib.gcm;

import android.content.Context;

import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;
import com.jalretor.radiolib.utils.WsApiBase;
import com.obtalin.ravenesslibrary.divers.MyAsync;

import java.net.URLEncoder;

/**
 * On a token refresh, gets the push token and registers it, off the main thread, with the
 * notification sender (and the podcast server unless getUrlPodcast() is ""): a GET of the URL with
 * the form parameters identifiant, code_pays and token. A failed registration is only logged.
 */
public abstract class GcmInstanceIDListenerServiceAbstract extends InstanceIDListenerService {

	public abstract String getIdentifiant();

	public abstract String getCodePays();

	public abstract String getUrlNotifSender();

	public abstract String getUrlPodcast();

	public Context getContext() {
		return this;
	}

	@Override
	public void onTokenRefresh() {
		// The token and both registrations run in one background task; onResult has nothing to do.
		new MyAsync() {
			@Override
			public void inBackground() {
				try {
					// the notification sender is the one allowed to send to the token ("GCM" scope)
					String token = InstanceID.getInstance(getContext()).getToken(getUrlNotifSender(), "GCM");
					// One query string goes to both servers; each value is URL-encoded so a space
					// or & in it can't split the parameters.
					String params = "?identifiant=" + URLEncoder.encode(getIdentifiant(), "UTF-8")
							+ "&code_pays=" + URLEncoder.encode(getCodePays(), "UTF-8")
							+ "&token=" + URLEncoder.encode(token, "UTF-8");
					// Empty base: getHtml gets the full URL.
					WsApiBase api = new WsApiBase("");
					api.getHtml(getUrlNotifSender() + params);
					if (!getUrlPodcast().equals("")) {
						api.getHtml(getUrlPodcast() + params);
					}
				} catch (Exception e) {
					// Any failure, token or HTTP, ends the registration here: a failed sender call
					// skips the podcast call too.
					e.printStackTrace();
				}
			}

			@Override
			public void onResult() {
			}
		};
	}
}
