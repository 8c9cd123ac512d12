package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalretor.radiolib.utils.MyInApp;
import com.selridex.etatsunis.MainActivity;
import com.selridex.gcm.GcmInstanceIDListenerService;
import com.selridex.gcm.GcmIntentService;
import com.selridex.utils.MyPlayerService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the phone (not part of the app): Robolectric is the Android host, this class is the
 * touch screen and the display. It starts the stand-in servers, launches MainActivity, takes a
 * person's actions one per line from standard input (or the file named by -Dactions=FILE) and after
 * each prints what the screen shows. Actions:
 *   tap X | longtap X      X: a view id (editText_text) or a text shown on screen (Hits Radio)
 *   type ID TEXT | clear ID    set the text of an input field, as typed
 *   back | swipe | rotate | restart   back key, pull-to-refresh, turn the phone, close and reopen the app
 *   seek ID N                  move a seek bar to N
 *   wait MS | clock MS         let MS pass (real time) | move the phone's clock MS at once (timers)
 *   until TEXT                 wait until the screen shows TEXT (10 s at most)
 *   notif next|previous|stop|open    the player notification's buttons, or a tap on the newest notification
 *   push KEY=VALUE ...         a push message with that data (a value runs up to the next " KEY=")
 *   token                      the push service's token refresh; the server's registrations show as [registered]
 *   headset 0|1 | answer | call      plug / unplug a headset, answer / receive a phone call
 *   store                      the store's answer to a purchase (this store answers: not bought)
 *   png FILE | screen          save a picture of the window | print the screen again
 * -Ddata=FILE: the radio server's data (default stubs/data/radios.json).
 * No assertions: it is a run, not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {

    public StandInServer server;
    public ActivityController<? extends MainActivity> controller;
    public MainActivity activity;
    public MyPlayerService playerService;
    public StoreStandIn store;
    private int toasts = 0;
    private int registered = 0;
    private Object answeredBuyFlow = null;
    private EditText field = null;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(Device.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        start();
        System.out.println(screen());
        String file = System.getProperty("actions");
        BufferedReader in = new BufferedReader(file == null ? new InputStreamReader(System.in) : new java.io.FileReader(file));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                act(line.trim());
            } catch (Exception e) {
                System.out.println("!! " + e);
            }
            System.out.println(screen());
        }
        stop();
    }

    public void stop() {
        if (!activity.isDestroyed()) controller.pause().stop().destroy();
        playerService.onDestroy();
        server.stop();
    }

    public void start() throws Exception {
        server = new StandInServer(new File(System.getProperty("data", "stubs/data/radios.json")));
        server.routeThisJvm();
        // The phone runs the app's player service and the store; the app binds to them. It has no
        // advertising-id service.
        android.app.Application app = RuntimeEnvironment.getApplication();
        store = new StoreStandIn(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending"), new ComponentName("com.android.vending", "Store"), store);
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        playerService = Robolectric.setupService(MyPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyPlayerService.class), playerService.onBind(null));
        launch();
    }

    public void launch() throws ClassNotFoundException {
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Starts the activity that the intent names.
     */
    public void launch(Intent intent) throws ClassNotFoundException {
        // A touch screen: a field that lets the focus go keeps none.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(MainActivity.class), intent).setup();
        activity = controller.get();
        // Until the list has loaded (10 s at most).
        View loading = activity.findViewById(com.selridex.etatsunis.R.id.progressBar_loading_list_radio);
        for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) waitMs(100);
        waitMs(500);
    }

    public void act(String line) throws Exception {
        String[] a = line.split(" ", 3);
        String arg = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
        switch (a[0]) {
            case "tap": clickable(find(arg)).performClick(); break;
            case "longtap": clickable(find(arg)).performLongClick(); break;
            case "type":
                // A tap into the field opens the keyboard.
                field = (EditText) find(a[1]);
                field.requestFocus();
                keyboard().showSoftInput(field, 0);
                field.setText(a.length > 2 ? a[2] : "");
                break;
            case "clear": ((EditText) find(a[1])).setText(""); break;
            case "seek": ((SeekBar) find(a[1])).setProgress(Integer.parseInt(a[2])); break;
            case "back":
                // An open keyboard takes the back key and closes.
                if (shadowOf(keyboard()).isSoftInputVisible()) {
                    keyboard().hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                    break;
                }
                activity.onBackPressed();
                if (activity.isFinishing()) controller.pause().stop().destroy();
                break;
            case "restart": if (!activity.isDestroyed()) { controller.pause().stop().destroy(); } launch(); break;
            case "swipe":
                SwipeRefreshLayout swipe = (SwipeRefreshLayout) find("swipe");
                java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
                f.setAccessible(true);
                swipe.setRefreshing(true);
                ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
                break;
            case "rotate":
                boolean land = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
                RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
                controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
                break;
            case "wait": waitMs(Long.parseLong(arg)); return;
            case "until": for (int i = 0; i < 100 && !screen().contains(arg); i++) waitMs(100); return;
            case "clock":
                for (long t = 0; t < Long.parseLong(arg); t += 1000) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                break;
            case "notif": notification(arg); break;
            case "headset":
                activity.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", Integer.parseInt(arg)));
                break;
            case "answer": activity.sendBroadcast(new Intent("android.intent.action.ANSWER")); break;
            case "call":
                shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
                break;
            case "push":
                // The push service delivers by starting the app's service with the message's data.
                Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", activity.getString(com.selridex.etatsunis.R.string.url_sender_notif));
                for (String kv : arg.split(" (?=\\w+=)")) push.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                Robolectric.buildService(GcmIntentService.class, push).create().startCommand(0, 1);
                break;
            case "token":
                int before = server.registrations.size();
                Robolectric.buildService(GcmInstanceIDListenerService.class).create().startCommand(0, 1);
                for (int i = 0; i < 50 && server.registrations.size() == before; i++) waitMs(100);
                break;
            case "store":
                answeredBuyFlow = shadowOf(activity).getLastIntentSenderRequest();
                shadowOf(activity).callOnActivityResult(2, Activity.RESULT_CANCELED, store.buyAnswer(MyInApp.SKU_REMOVE_ADS));
                break;
            case "png": png(new File(arg)); break;
            case "screen": break;
            default: throw new IllegalArgumentException("unknown action " + a[0]);
        }
        waitMs(300);
        // A closed keyboard leaves the field it typed in, and the window takes its room again.
        if (!shadowOf(keyboard()).isSoftInputVisible() && field != null && field.hasFocus()) {
            field.clearFocus();
            relayout(activity.getWindow().getDecorView());
            waitMs(100);
        }
    }

    private static void relayout(View v) {
        v.requestLayout();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) relayout(((ViewGroup) v).getChildAt(i));
        }
    }

    private android.view.inputmethod.InputMethodManager keyboard() {
        return (android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Lets real time pass while the main looper runs what the app's threads post.
     */
    public void waitMs(long ms) {
        for (long t = 0; t < ms; t += 20) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * The player notification's buttons start the player service with their intent; a tap on the
     * newest notification opens the activity its intent names.
     */
    private void notification(String what) throws Exception {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = null;
        int id = 0;
        for (StatusBarNotification s : nm.getActiveNotifications()) {
            Notification c = s.getNotification();
            if (what.equals("open") ? c.contentIntent != null && (n == null || c.when >= n.when) : action(c, what) != null) {
                n = c;
                id = s.getId();
            }
        }
        if (n == null) throw new IllegalArgumentException("no notification has " + what);
        if (what.equals("open")) {
            if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(id);
            if (activity.isDestroyed()) launch(shadowOf(n.contentIntent).getSavedIntent());
            return;
        }
        playerService.onStartCommand(shadowOf(action(n, what).actionIntent).getSavedIntent(), 0, 1);
    }

    private static Notification.Action action(Notification n, String title) {
        for (int i = 0; n.actions != null && i < n.actions.length; i++) {
            if (n.actions[i].title.toString().equalsIgnoreCase(title)) return n.actions[i];
        }
        return null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) roots.add(d.getWindow().getDecorView());
        return roots;
    }

    public View find(String idOrText) {
        int id = activity.getResources().getIdentifier(idOrText, "id", activity.getPackageName());
        for (View root : roots()) {
            View v = id != 0 ? root.findViewById(id) : null;
            if (v == null) v = findText(root, idOrText);
            // What takes no room on screen can't be touched.
            if (v != null && takesRoom(v)) return v;
        }
        throw new IllegalArgumentException("nothing shows " + idOrText);
    }

    private static boolean takesRoom(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (!p.isShown() || p.getHeight() == 0 || p.getWidth() == 0) return false;
        }
        return true;
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View clickable(View v) {
        View c = v;
        while (!c.isClickable() && !c.isLongClickable() && c.getParent() instanceof View) c = (View) c.getParent();
        return c.isClickable() || c.isLongClickable() ? c : v;
    }

    /**
     * What a person sees: each shown text, button, field and picture (its resource name), the
     * highlighted list row (*), dialogs, new toasts, notifications and the music volume.
     */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        if (activity.isDestroyed()) sb.append("[app closed]\n");
        else for (View root : roots()) {
            sb.append(root == activity.getWindow().getDecorView() ? "[window]\n" : "[dialog]\n");
            describe(root, sb, "  ");
        }
        List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            ShadowToast toast = shadowOf(shown.get(toasts));
            try {
                java.lang.reflect.Field text = ShadowToast.class.getDeclaredField("text");
                text.setAccessible(true);
                sb.append("[toast] ").append(text.get(toast)).append('\n');
            } catch (ReflectiveOperationException e) {
                sb.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            }
        }
        for (; registered < server.registrations.size(); registered++) {
            sb.append("[registered] ").append(server.registrations.get(registered)).append('\n');
        }
        for (StatusBarNotification s : ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            sb.append("[notification] ").append(s.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)).append(" | ")
                    .append(s.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        if (shadowOf(keyboard()).isSoftInputVisible()) sb.append("[keyboard]\n");
        Object buyFlow = shadowOf(activity).getLastIntentSenderRequest();
        if (buyFlow != null && buyFlow != answeredBuyFlow) sb.append("[store] the buy flow is open: answer with 'store'\n");
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) sb.append("[opened] ").append(started.getData()).append('\n');
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        sb.append("[volume] ").append(audio.getStreamVolume(AudioManager.STREAM_MUSIC)).append('/')
                .append(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)).append('\n');
        return sb.toString();
    }

    private void describe(View v, StringBuilder sb, String indent) {
        if (!v.isShown() || v.getHeight() == 0 || v.getWidth() == 0) return;
        String name = name(v.getId());
        if (v.getParent() instanceof android.support.v7.widget.RecyclerView) {
            boolean highlighted = v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getColor() != 0;
            sb.append(indent).append(highlighted ? "* row" : "- row").append('\n');
        }
        if (v instanceof EditText) {
            sb.append(indent).append("[").append(name).append(": ").append(((EditText) v).getText()).append("]\n");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(indent).append(v instanceof android.widget.Button ? "(" + ((TextView) v).getText() + ")" : ((TextView) v).getText()).append('\n');
        } else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            int res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
            sb.append(indent).append("<").append(name).append(res > 0 ? " " + name(res) : "").append(">\n");
        } else if (v instanceof SeekBar) {
            sb.append(indent).append("<").append(name).append(" ").append(((SeekBar) v).getProgress()).append("/").append(((SeekBar) v).getMax()).append(">\n");
        } else if (v instanceof android.widget.ProgressBar) {
            sb.append(indent).append("<").append(name).append(" loading>\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                describe(((ViewGroup) v).getChildAt(i), sb, v.getParent() instanceof android.support.v7.widget.RecyclerView ? indent + "  " : indent);
            }
        }
    }

    private String name(int id) {
        if (id == View.NO_ID) return "";
        try {
            return activity.getResources().getResourceEntryName(id);
        } catch (android.content.res.Resources.NotFoundException e) {
            return "";
        }
    }

    public void png(File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
