package com.selridex.etatsunis.include;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selridex.etatsunis.R;

/**
 * The sleep-timer page: picks a duration (5 to 180 minutes), starts it or cancels the timer, and
 * shows the time left.
 */
public class PageTimer {

	private final View root;
	private final TextView tvDuree, tvRestant;
	/**
	 * 30 minutes by default; the choice stays between shows.
	 */
	private int minutes = 30;
	private OnEvent onEvent = null;

	public interface OnEvent {
		void onValidate(int sec_restantes);

		void onCancel();
	}

	public PageTimer(View root, Typeface typeface, Typeface typefaceBold, Context context) {
		this.root = root;
		tvDuree = (TextView) root.findViewById(R.id.tv_timer_duree);
		tvRestant = (TextView) root.findViewById(R.id.tv_timer_restant);
		tvDuree.setTypeface(typefaceBold);
		tvRestant.setTypeface(typeface);
		// Step 0 only shows the starting value.
		afficheDuree(0);
		root.findViewById(R.id.bt_timer_moins).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				afficheDuree(-5);
			}
		});
		root.findViewById(R.id.bt_timer_plus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				afficheDuree(5);
			}
		});
		((Button) root.findViewById(R.id.bt_timer_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				// Minutes to seconds: 30 min gives 1800.
				if (onEvent != null) onEvent.onValidate(minutes * 60);
			}
		});
		((Button) root.findViewById(R.id.bt_timer_annuler)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				// Cancel also clears the time left shown.
				setSecondesRestantes(0);
				if (onEvent != null) onEvent.onCancel();
			}
		});
	}

	private void afficheDuree(int pas) {
		// Kept within 5..180 in steps of 5: at 180, +5 stays 180; at 5, -5 stays 5.
		minutes = Math.max(5, Math.min(180, minutes + pas));
		tvDuree.setText(minutes + " min");
	}

	public void setOnEventListener(OnEvent onEvent) {
		this.onEvent = onEvent;
	}

	public void show() {
		root.setVisibility(View.VISIBLE);
	}

	public void hide() {
		root.setVisibility(View.GONE);
	}

	public boolean isShowed() {
		return root.getVisibility() == View.VISIBLE;
	}

	public void setSecondesRestantes(int sec) {
		// E.g. 125 s shows "Stops in 2:05"; 0 or less shows nothing.
		tvRestant.setText(sec > 0 ? String.format("Stops in %d:%02d", sec / 60, sec % 60) : "");
	}
}
