package com.selridex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.flurry.android.ads.FlurryAdNative;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.haapps.objet.Campagne;
import com.jalretor.radiolib.objet.UneRadioModel;
import com.jalretor.radiolib.utils.WsApiBase;
import com.obtalin.ravenesslibrary.divers.MyAsync;
import com.selridex.etatsunis.R;
import com.selridex.objet.JsonData;
import com.selridex.objet.Parametres;
import com.selridex.objet.UneRadio;
import com.selridex.utils.BddParam;
import com.selridex.utils.ThreadBitmap;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The list of radios (the server data for the search text) with the campaign and native-ad rows
 * above them. A RecyclerView adapter, and a ListAdapter for a GridView.
 */
public class ListViewRadio extends RecyclerView.Adapter<ListViewRadio.ViewHolder> implements ListAdapter {

	private final Context context;
	private BddParam mParam;
	private String typeRadio, codePays;
	private SwipeRefreshLayout swipe;
	private ProgressBar progress;
	private WsApiBase api;
	private final ThreadBitmap threadBitmap;
	private final DataSetObservable observable = new DataSetObservable();

	private List<UneRadio> radios = new ArrayList<>();
	/**
	 * Keyed by TYPE: a new campaign of a type already shown replaces that row and keeps its place,
	 * as LinkedHashMap keeps first-insertion order.
	 */
	private final LinkedHashMap<String, UneRadio> campagnes = new LinkedHashMap<>();
	private boolean noSearch = true;
	private UneRadio radioEnCours = new UneRadio();
	private boolean clavierOpened = false;
	private OnEventRecycleView listener = null;

	public interface OnEventRecycleView {
		void like(UneRadio r);

		void onClickRadio(UneRadio r);

		void OnGetData(JsonData data);

		void onLongClickRadio(UneRadio r);
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView logo, like;
		TextView nom;

		ViewHolder(View v) {
			super(v);
			logo = (ImageView) v.findViewById(R.id.iv_logo);
			like = (ImageView) v.findViewById(R.id.iv_like);
			nom = (TextView) v.findViewById(R.id.tv_nom);
		}
	}

	public ListViewRadio(Activity activity, BddParam mParam, String typeRadio, String codePays, SwipeRefreshLayout swipe, ProgressBar progress) {
		// Starts with no radios and no search; the rows come from reload.
		this(activity, new ArrayList<UneRadio>(), true);
		this.mParam = mParam;
		this.typeRadio = typeRadio;
		this.codePays = codePays;
		this.swipe = swipe;
		this.progress = progress;
		api = new WsApiBase(activity.getString(R.string.url_api));
	}

	public ListViewRadio(Context context, List<UneRadio> radios, boolean noSearch) {
		this.context = context;
		this.radios = radios;
		this.noSearch = noSearch;
		threadBitmap = new ThreadBitmap(context);
		// A GridView listens through DataSetObservers: every change of the RecyclerView side reaches them.
		registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				observable.notifyChanged();
			}
		});
	}

	public void setOnEventListener(OnEventRecycleView listener) {
		this.listener = listener;
	}

	public void reload() {
		reload(mParam.getSearchText());
	}

	/**
	 * Loads the radios for the search text from the server; an answer for an older search text is
	 * dropped.
	 */
	public void reload(final String search) {
		// Saved before the load; each answer compares its own text with it to know whether it is
		// still the latest search.
		mParam.setSearchText(search);
		new MyAsync() {
			String json;

			@Override
			public void inBackground() {
				try {
					json = api.getListRadio(codePays, typeRadio, search);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onResult() {
				// Progress and refresh end even for a failed or outdated answer.
				progress.setVisibility(View.GONE);
				swipe.setRefreshing(false);
				if (json == null || !search.equals(mParam.getSearchText())) return;
				// Stored, then read back parsed, so the list shows what the parameters hold.
				mParam.setJsonData(json);
				JsonData data = mParam.getJsonData();
				// Only an empty search shows the campaign rows above the radios.
				updateData(data.RADIOS, search.equals(""));
				notifyDataSetChanged();
				if (listener != null) {
					listener.OnGetData(data);
				}
			}
		};
	}

	public void updateData(List<UneRadio> radios, boolean noSearch) {
		this.radios = radios;
		this.noSearch = noSearch;
	}

	/**
	 * Rebuilt on each call: campaigns first, only when noSearch, then the radios. E.g. 2 campaigns
	 * and 10 radios give 12 rows, radio 0 at position 2.
	 */
	private List<UneRadio> lignes() {
		List<UneRadio> l = new ArrayList<>();
		if (noSearch) {
			l.addAll(campagnes.values());
		}
		l.addAll(radios);
		return l;
	}

	public void setRadioEnCours(UneRadio r) {
		radioEnCours = r;
	}

	public UneRadio getNextRadio() {
		// When the current radio isn't in the list, index -1 gives the first radio; the current
		// one must not be the last.
		return radios.get(indexEnCours() + 1);
	}

	public UneRadio getPreviousRadio() {
		// Needs the current radio in the list and past the first.
		return radios.get(indexEnCours() - 1);
	}

	private int indexEnCours() {
		for (int i = 0; i < radios.size(); i++) {
			// Matched by id, not by object, so a radio from fresh server data still matches.
			if (radios.get(i).getId() == radioEnCours.getId()) return i;
		}
		return -1;
	}

	public UneRadio getRadioFromModelRadio(UneRadioModel m) {
		for (UneRadio r : radios) {
			if (r.getId() == m.getId()) return r;
		}
		// A model missing from the list comes back as is when it is an UneRadio, else as an empty
		// radio.
		return m instanceof UneRadio ? (UneRadio) m : new UneRadio();
	}

	public void setClavierOpened(boolean opened) {
		clavierOpened = opened;
	}

	public boolean isClavierOpened() {
		return clavierOpened;
	}

	/**
	 * The list has no setting of its own among the parameters.
	 */
	public void setParamGestionApp(Parametres p) {
	}

	public void setCampagne(Campagne c, boolean noSearch) {
		// Any campaign, native ad included, also sets noSearch for the whole list.
		this.noSearch = noSearch;
		campagnes.put(c.TYPE, new UneRadio(c));
		notifyDataSetChanged();
	}

	public void setNativeAutoPromo(Campagne c) {
		setCampagne(c, noSearch);
	}

	public void setNativeUpdateApp(Campagne c) {
		setCampagne(c, noSearch);
	}

	public void setNativeAdmob(NativeContentAd ad) {
		setCampagne(new Campagne("ADMOB", String.valueOf(ad.getHeadline())), noSearch);
	}

	public void setNativeFacebook1(NativeAd ad) {
		setCampagne(new Campagne("FACEBOOK1", ad.getAdTitle()), noSearch);
	}

	public void setNativeFacebook2(NativeAd ad) {
		setCampagne(new Campagne("FACEBOOK2", ad.getAdTitle()), noSearch);
	}

	public void setNativeStartapp(NativeAdDetails ad) {
		setCampagne(new Campagne("STARTAPP", ad.getTitle()), noSearch);
	}

	public void setNativeFlurry(FlurryAdNative ad) {
		setCampagne(new Campagne("FLURRY", ad.getAsset("headline").getValue()), noSearch);
	}

	public void removeAllCampagne() {
		campagnes.clear();
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_radio, parent, false));
	}

	/**
	 * A campaign row opens its URL; a radio row is handed to the listener (like, click, long click).
	 */
	@Override
	public void onBindViewHolder(ViewHolder h, int position) {
		// Positions count the campaign rows first, as lignes() orders them.
		final UneRadio r = lignes().get(position);
		final Campagne c = r.getCampagne();
		h.nom.setText(c == null ? r.getNom() : c.TITRE);
		// Reset first: a recycled row would show the previous row's logo until the fetch ends.
		h.logo.setImageResource(R.drawable.logo);
		String url = c == null ? r.getUrlImage() : c.URL_IMAGE;
		// A campaign made from a native ad has URL_IMAGE "" and keeps the default logo.
		if (!url.equals("")) {
			threadBitmap.fetchBitmapOnThread(url, h.logo);
		}
		// Campaign rows get no like button.
		h.like.setVisibility(c == null ? View.VISIBLE : View.GONE);
		h.like.setImageResource(r.isLiked() ? R.mipmap.like : R.mipmap.unlike);
		// Only the radio playing is highlighted, never a campaign row.
		h.itemView.setBackgroundColor(c == null && r.getId() == radioEnCours.getId() ? ContextCompat.getColor(context, R.color.bleu_clair) : Color.TRANSPARENT);
		h.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A campaign without URL opens nothing; a radio row has no campaign.
				if (c != null && c.URL != null && !c.URL.equals("")) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(c.URL)));
				}
				// Campaign rows reach the listener too, after their URL is opened.
				if (listener != null) listener.onClickRadio(r);
			}
		});
		h.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Long click is taken even on campaign rows, where it does nothing.
				if (listener != null && c == null) listener.onLongClickRadio(r);
				return true;
			}
		});
		h.like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.like(r);
			}
		});
	}

	@Override
	public int getItemCount() {
		return lignes().size();
	}

	// ListAdapter, for a GridView: the same rows.

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h = convertView == null ? onCreateViewHolder(parent, 0) : (ViewHolder) convertView.getTag();
		// The holder is tagged on its view so a recycled convertView hands it back.
		h.itemView.setTag(h);
		onBindViewHolder(h, position);
		return h.itemView;
	}

	@Override
	public int getCount() {
		return getItemCount();
	}

	@Override
	public Object getItem(int position) {
		return lignes().get(position);
	}

	@Override
	public int getViewTypeCount() {
		// One row layout for every row, campaigns included.
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
