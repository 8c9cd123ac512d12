package com.selridex.etatsunis.include;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selridex.etatsunis.R;

/**
 * The update-app page: its button opens the new version's page; a blocked page has no close button.
 */
public class PageDownloadApp {

	private final View root;
	private final Context context;
	private final TextView tvTitre, tvMessage;
	private final Button btDownload, btClose;

	public PageDownloadApp(View root, Typeface typeface, Typeface typefaceBold, Context context) {
		this.root = root;
		this.context = context;
		tvTitre = (TextView) root.findViewById(R.id.tv_update_titre);
		tvMessage = (TextView) root.findViewById(R.id.tv_update_message);
		btDownload = (Button) root.findViewById(R.id.bt_update_download);
		btClose = (Button) root.findViewById(R.id.bt_update_close);
		tvTitre.setTypeface(typefaceBold);
		tvMessage.setTypeface(typeface);
		btClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only hides the page; the next show brings it back.
				PageDownloadApp.this.root.setVisibility(View.GONE);
			}
		});
	}

	public void show(String titre, String message, String button, String close, final String url, boolean blocked) {
		tvTitre.setText(titre);
		tvMessage.setText(message);
		btDownload.setText(button);
		btClose.setText(close);
		// Blocked: the download button is the only way off the page.
		btClose.setVisibility(blocked ? View.GONE : View.VISIBLE);
		// Set again on each show so it opens the url of the latest call.
		btDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
		root.setVisibility(View.VISIBLE);
	}
}
