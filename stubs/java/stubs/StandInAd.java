package stubs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Helper of the ad SDK stand-ins (Flurry, StartApp, Millennial Media): the plain placeholder an ad
 * "shows" (a coloured view, or a Toast for a full-screen ad) and the SDK callback on the main
 * thread. Nothing is fetched.
 */
public class StandInAd {

	public static TextView view(Context c, String text) {
		TextView v = new TextView(c);
		v.setText(text);
		v.setGravity(Gravity.CENTER);
		v.setPadding(8, 8, 8, 8);
		v.setBackgroundColor(0xFFFFE082);
		return v;
	}

	public static void show(Context c, String text) {
		Toast.makeText(c, text, Toast.LENGTH_LONG).show();
	}

	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
