package com.selridex.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haapps.objet.Campagne;
import com.jalretor.radiolib.utils.WsApiBase;
import com.selridex.etatsunis.R;
import com.selridex.mediation.GestionPub;
import com.selridex.objet.JsonData;
import com.selridex.objet.Parametres;
import com.selridex.objet.UneRadio;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the player screen: the current radio and its state (ConstCommun.EtatRadio), the last
 * server data, the ads (_gestionPub), the campaigns and the cookie message.
 */
public class GestionRadio {

	public GestionPub _gestionPub;
	public WsApiBase api;

	/**
	 * Events fired before a listener is given go to this do-nothing listener.
	 */
	private OnGestionRadioListener listener = new OnGestionRadioListener() {
	};
	private final Activity activity;
	private final SQLiteDatabase link;
	private final BddParam mParam;
	private JsonData jsonData;
	/**
	 * This starts as the empty radio (id -1), which setRadioCouranteIfNotSet treats as unset.
	 */
	private UneRadio radioCourante = new UneRadio();
	private int etat = ConstCommun.EtatRadio.STOP;
	private RelativeLayout cookieMessage;
	private boolean splashShown = false;
	private List<UneRadio> listFiltre = null;

	/**
	 * Both activities' callbacks; each event is fired in every form.
	 */
	public interface OnGestionRadioListener extends GestionPub.OnNativeListener {
		default void OnGestionRadioCampagneAutoPromo(Campagne camp) {
		}

		default void OnGestionRadioCampagneUpdateApp(Campagne camp) {
		}

		default void OnGestionRadioCampagne(Campagne camp) {
		}

		default void OnGestionRadioSplashUpdateApp(String titre, String message, String button, String close, String url, boolean blocked) {
		}

		default void canLoadParam() {
		}

		default void OnGestionRadioUpdateFromBddListPlayListener() {
		}
	}

	public GestionRadio(OnGestionRadioListener listener, SQLiteDatabase link, Context context, Bundle savedInstanceState, String codePays, String typeRadio, JsonData jData, Activity activity, Application application, RelativeLayout cookieMessage, Typeface bold, Drawable ico, String appName) {
		// The shared setup runs with an empty idAppMarket. The listener and the cookie view are
		// set only after it.
		this(link, context, savedInstanceState, codePays, "", typeRadio, jData, activity);
		this.listener = listener;
		this.cookieMessage = cookieMessage;
		((ImageView) cookieMessage.findViewById(R.id.iv_cookie_logo)).setImageDrawable(ico);
		TextView titre = (TextView) cookieMessage.findViewById(R.id.tv_cookie_titre);
		titre.setText(appName);
		titre.setTypeface(bold);
		// The message is hidden once consent is stored. addAction stores the consent and hides it.
		cookieMessage.setVisibility(mParam.isCookieAccepted() ? View.GONE : View.VISIBLE);
	}

	public GestionRadio(SQLiteDatabase link, Context context, Bundle savedInstanceState, String codePays, String idAppMarket, String typeRadios, JsonData jData, Activity activity) {
		this.link = link;
		this.activity = activity;
		this.jsonData = jData;
		// mParam must exist before GestionPub is built, since the ads start removed or not from
		// its stored value.
		mParam = new BddParam(link);
		api = new WsApiBase(context.getString(R.string.url_api));
		_gestionPub = new GestionPub(activity, savedInstanceState, (RelativeLayout) activity.findViewById(R.id.main_ad_top), (RelativeLayout) activity.findViewById(R.id.main_ad_middle), (RelativeLayout) activity.findViewById(R.id.main_ad_bottom), new GestionPub.OnNativeListener() {
			// Native ads go to the listener set now, whichever it is then.
			@Override
			public void onNativeAdmob(com.google.android.gms.ads.formats.NativeContentAd ad) {
				listener.onNativeAdmob(ad);
			}

			@Override
			public void onNativeFacebook1(com.facebook.ads.NativeAd ad) {
				listener.onNativeFacebook1(ad);
			}

			@Override
			public void onNativeFacebook2(com.facebook.ads.NativeAd ad) {
				listener.onNativeFacebook2(ad);
			}

			@Override
			public void onNativeStartapp(com.startapp.android.publish.ads.nativead.NativeAdDetails ad) {
				listener.onNativeStartapp(ad);
			}

			@Override
			public void onNativeFlurry(com.flurry.android.ads.FlurryAdNative ad) {
				listener.onNativeFlurry(ad);
			}
		}, mParam.isAdsRemoved());
		// Restore runs last, because it first hands the bundle to _gestionPub, which must exist by
		// then.
		if (savedInstanceState != null) {
			onRestoreInstanceState(savedInstanceState);
		}
	}

	public void SetOnGestionRadioListener(OnGestionRadioListener listener) {
		this.listener = listener;
	}

	public UneRadio getRadioCourante() {
		return radioCourante;
	}

	public int getEtatCourant() {
		return etat;
	}

	public JsonData getJsonData() {
		return jsonData;
	}

	/**
	 * Only a radio that is buffering starts playing: a late event after a stop changes nothing.
	 */
	public void setPlay() {
		if (etat == ConstCommun.EtatRadio.BUFFERING) {
			etat = ConstCommun.EtatRadio.PLAYING;
		}
	}

	/**
	 * Unlike setPlay, this plays from any state.
	 */
	public void setPlayForce() {
		etat = ConstCommun.EtatRadio.PLAYING;
	}

	public void setStop() {
		etat = ConstCommun.EtatRadio.STOP;
	}

	public void setError() {
		etat = ConstCommun.EtatRadio.ERROR;
	}

	/**
	 * null keeps the current radio.
	 */
	public void setBuffering(UneRadio r) {
		// The state changes even when r is null.
		etat = ConstCommun.EtatRadio.BUFFERING;
		if (r != null) {
			radioCourante = r;
		}
	}

	public void reInitRadioCourante() {
		radioCourante = new UneRadio();
	}

	public void setRadioCouranteIfNotSet(UneRadio r) {
		// Only the empty radio's id -1 counts as unset.
		if (radioCourante.getId() == -1) {
			radioCourante = r;
		}
	}

	public void setLikeRevert(UneRadio r) {
		// This reads the stored like and writes its opposite. It does nothing without a database
		// or an id.
		r.setLiked(!r.isLiked());
	}

	/**
	 * The user's first action is his consent to the cookie message.
	 */
	public void addAction() {
		if (!mParam.isCookieAccepted()) {
			mParam.setCookieAccepted();
		}
		if (cookieMessage != null) {
			cookieMessage.setVisibility(View.GONE);
		}
	}

	public void showRating() {
		// The market: scheme needs an app that handles it. Without one, startActivity throws
		// ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}

	public void initGestionPub(Parametres p) {
		_gestionPub.init(p);
	}

	/**
	 * Starts the ads with the kept data, then lets the list load from the server.
	 */
	public void initPubAndMajWs(JsonData jData, boolean playing) {
		initGestionPub(jData.PARAMETRES);
		listener.canLoadParam();
	}

	/**
	 * Takes the server's new data: the current radio is replaced by its fresh copy, the campaigns
	 * and the update page are handed on.
	 */
	public void majRadioCouranteFromApi(JsonData data) {
		jsonData = data;
		// The cached list is dropped, so the next getListRadio filters the new radios.
		listFiltre = null;
		for (UneRadio r : data.RADIOS) {
			// Radios are matched by id, and without a break the last radio with that id wins.
			if (r.getId() == radioCourante.getId()) {
				radioCourante = r;
			}
		}
		for (Campagne c : data.CAMPAGNES) {
			// Auto-promotion waits for the launch count. With AUTOPROMO_TOPLIST_NB_LAUNCH at 3, a
			// count of 2 skips it and a count of 3 hands it on. Campaign types other than these
			// two are dropped.
			if (c.TYPE.equals(Campagne.AUTOPROMO) && mParam.getNbLaunchEnCours() >= data.PARAMETRES.getAUTOPROMO_TOPLIST_NB_LAUNCH()) {
				listener.OnGestionRadioCampagneAutoPromo(c);
				listener.OnGestionRadioCampagne(c);
			} else if (c.TYPE.equals(Campagne.UPDATE_APP)) {
				listener.OnGestionRadioCampagneUpdateApp(c);
				listener.OnGestionRadioCampagne(c);
			}
		}
		JSONObject s = data.SPLASH_UPDATE_APP;
		// The splash is shown at most once per GestionRadio, however often new data comes. The
		// flag is not saved in the bundle.
		if (s != null && !splashShown) {
			splashShown = true;
			// Missing keys give "" and BLOCKED gives false.
			listener.OnGestionRadioSplashUpdateApp(s.optString("TITRE"), s.optString("MESSAGE"), s.optString("BUTTON"), s.optString("CLOSE"), s.optString("URL"), s.optBoolean("BLOCKED"));
		}
		// This fires last, after the current radio, the list and the campaigns have changed.
		listener.OnGestionRadioUpdateFromBddListPlayListener();
	}

	public String getSearch() {
		return mParam.getSearchText();
	}

	public void search(String text) {
		mParam.setSearchText(text);
	}

	/**
	 * The radios of the server data whose name holds the search text; reload filters anew.
	 */
	public List<UneRadio> getListRadio(boolean reload) {
		// The list is rebuilt only on reload or after new server data. An empty search text keeps
		// every radio, since every name contains "".
		if (reload || listFiltre == null) {
			listFiltre = new ArrayList<>();
			for (UneRadio r : jsonData.RADIOS) {
				if (r.getNom().toLowerCase().contains(getSearch().toLowerCase())) {
					listFiltre.add(r);
				}
			}
		}
		return listFiltre;
	}

	public void onPause() {
		_gestionPub.onPause();
	}

	public void onResume() {
		_gestionPub.onResume();
	}

	public void onSaveInstanceState(Bundle outState) {
		_gestionPub.onSaveInstanceState(outState);
		// The radio is saved as JSON in the form UneRadio(JSONObject, link) reads back.
		outState.putInt("ETAT", etat);
		// A failure here skips only the radio. ETAT and the ads' state stay saved.
		try {
			outState.putString("RADIO", new JSONObject().put("ID", radioCourante.getId()).put("NOM", radioCourante.getNom())
					.put("URL_IMAGE", radioCourante.getUrlImage()).put("STREAMS", new JSONArray(radioCourante.STREAMS)).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		_gestionPub.onRestoreInstanceState(savedInstanceState);
		// The current state is kept when no ETAT was saved.
		etat = savedInstanceState.getInt("ETAT", etat);
		try {
			// When no RADIO was saved, building the JSONObject throws, the exception is caught,
			// and the current radio stays.
			radioCourante = new UneRadio(new JSONObject(savedInstanceState.getString("RADIO")), link);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
