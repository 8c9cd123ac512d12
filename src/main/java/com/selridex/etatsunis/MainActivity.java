/*
 * Runs the main screen of a radio app: a searchable station list, a playback bar fragment, a
 * buffering bar, three ad containers, and timer and update pages. onCreate opens the local
 * database and builds the list adapter and the GestionRadio state holder. It then attaches
 * listeners so that list clicks, bar buttons and player callbacks first update GestionRadio's
 * current radio and state, then call refreshAffichage, which recomputes the play icon, heights and
 * visibilities from that state. The fields isBuffering and incrementBuff are shared between the
 * player callbacks and a 120 ms handler loop that animates the buffering percentage. Receivers for
 * headset plugging and call answering stop playback; they are registered in onCreate and onResume
 * and released in onPause.
 */
package com.selridex.etatsunis;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.NativeAd;
import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdNative;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.haapps.objet.Campagne;
import com.selridex.adapter.ListViewRadio;
import com.selridex.etatsunis.include.PageDownloadApp;
import com.selridex.etatsunis.include.PageTimer;
import com.selridex.objet.JsonData;
import com.selridex.objet.UneRadio;
import com.selridex.utils.Bdd;
import com.selridex.utils.BddParam;
import com.selridex.utils.ConstCommun;
import com.selridex.utils.GestionRadio;
import com.selridex.utils.MyPlayer;
import com.selridex.mediation.Mediation;
import com.jalretor.radiolib.objet.UneRadioModel;
import com.jalretor.radiolib.utils.MyInApp;
import com.selridex.radiolightheart.BarLectureFragment;
import com.selridex.utils.MyReceiverAnswer;
import com.selridex.utils.MyReceiverHeadset;
import com.jalretor.radiolib.wrapper.WrapperGetPolicy;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;

import java.util.HashMap;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class MainActivity extends FragmentActivity {

    /**
     * Buffering bar; refreshAffichage gives it height 0 unless isBuffering is true, and its text
     * view shows incrementBuff as a percentage.
     */
    private View includeBarBuffering;
    private TextView tvBarBufferingValue;

    private View includeBarInputSearch;
    private ImageView ivBarInputSearchEffacer;
    private EditText etBarInputSearchText;
    private ImageView ivBarInputTimer;
    private ImageView imageView_policy;

    /**
     * Set by onAttachFragment while setContentView inflates the layout, so it is already available
     * when onCreate reads its views right after that call.
     */
    BarLectureFragment includeBarLecture;

    private RecyclerView gvListRadio;

    /**
     * Drives the buffering animation loop started at the end of onCreate. incrementBuff is the
     * shown percentage, 0 to 100, reset to 0 whenever playback starts, stops or fails.
     */
    Handler handlerBuffering = new Handler();
    int incrementBuff = 0;

    /**
     * Ad containers; refreshAffichage sets their heights from the banner settings in the JSON
     * parameters and from the keyboard state.
     */
    private RelativeLayout llMainAdBottom;
    private RelativeLayout llMainAdMiddle;
    private RelativeLayout llMainAdTop;

    private InputMethodManager imm;
    private AudioManager mAudio;

    Typeface helveticaNeue;
    Typeface helveticaNeueBold;

    private MyPlayer player;
    private ListViewRadio myListViewRadio;
    private GestionRadio mGestionRadio;

    PageTimer pageTimer;

    /**
     * Registration flags for the two receivers, so that onPause unregisters only what is
     * registered and onResume does not register a receiver twice.
     */
    private boolean isReceiverHeadsetRegistered = false;
    private MyReceiverHeadset mMyReceiverHeadset;

    private boolean isReceiverAnswerRegistered = false;
    private MyReceiverAnswer mMyReceiverAnswer;

    /**
     * True while the buffering bar should be visible; the player callbacks set it and
     * refreshAffichage reads it.
     */
    private boolean isBuffering = false;

    BddParam mParam;

    public static final String MY_FLURRY_APIKEY = "YOUR_FLURRY_API_KEY";

    SwipeRefreshLayout swipe;

    MyInApp myInApp;

    /**
     * Launch count read once in onCreate; while it is below 2, refreshAffichage shrinks the rating
     * button to zero size.
     */
    int nbLaunch;

    PageDownloadApp pageDownloadApp;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate runs, so classes outside the main dex
        // can be loaded.
        MultiDex.install(this);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The tracker is created lazily and cached by getTracker; one screen view hit is sent on
        // each activity creation.
        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName("Ecran principal");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        llMainAdBottom = (RelativeLayout) findViewById(R.id.main_ad_bottom);
        llMainAdMiddle = (RelativeLayout) findViewById(R.id.main_ad_middle);
        llMainAdTop = (RelativeLayout) findViewById(R.id.main_ad_top);

        gvListRadio = (RecyclerView) findViewById(R.id.listView_radio);

        includeBarInputSearch = findViewById(R.id.include_bar_input_search);
        ivBarInputSearchEffacer = (ImageView) includeBarInputSearch.findViewById(R.id.imageView_effacerSearch);
        etBarInputSearchText = (EditText) includeBarInputSearch.findViewById(R.id.editText_text);
        ivBarInputTimer = (ImageView) includeBarInputSearch.findViewById(R.id.imageView_timer);
        imageView_policy = (ImageView) includeBarInputSearch.findViewById(R.id.imageView_policy);

        includeBarBuffering = findViewById(R.id.include_bar_buffering);
        tvBarBufferingValue = (TextView) includeBarBuffering.findViewById(R.id.textView_valueBuffering);

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setColorSchemeResources(R.color.black, R.color.bleu, R.color.bleu_clair, R.color.bleu_fonce);
        // The refresh spinner shows from the start; the adapter receives this same
        // SwipeRefreshLayout at construction.
        swipe.setRefreshing(true);

        // Clears the track title; this already relies on includeBarLecture having been set during
        // setContentView.
        setTitreEnCoursBlockDetail("");

        helveticaNeue = Typeface.createFromAsset(getAssets(), "fonts/Oswald-Regular.ttf");
        helveticaNeueBold = Typeface.createFromAsset(getAssets(), "fonts/Oswald-Bold.ttf");

        pageTimer = new PageTimer(findViewById(R.id.include_block_page_timer), helveticaNeue, helveticaNeueBold, this);
        pageTimer.setOnEventListener(new PageTimer.OnEvent() {

            @Override
            public void onValidate(int sec_restantes) {
                // A positive number of seconds arms the sleep timer in the player service; zero or
                // less leaves the service untouched. The display is refreshed only when a radio
                // has been selected, that is when its internal id is not -1.
                if (sec_restantes > 0) {
                    player.mService.ActivateTimer(sec_restantes);
                }
                UneRadio r = mGestionRadio.getRadioCourante();
                if (r.getIdInterne() != -1) {
                    mGestionRadio.addAction();
                    refreshAffichage();
                }
            }

            @Override
            public void onCancel() {
                // Cancelling the timer page disarms any timer running in the player service.
                player.mService.DeactivateTimer();
            }
        });

        includeBarLecture.tvBlockDetailLectureNomRadio.setTypeface(helveticaNeueBold);
        includeBarLecture.tvBlockDetailLectureTitreMusique.setTypeface(helveticaNeue);
        etBarInputSearchText.setTypeface(helveticaNeue);

        mAudio = (AudioManager) getSystemService(AUDIO_SERVICE);

        // The opened database link is shared by BddParam and GestionRadio below.
        Bdd mBdd = new Bdd(this);
        mBdd.open();

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the soft keyboard closed when the screen first appears, even though the search
        // field exists.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        mParam = new BddParam(mBdd.getLink());
        // Read once here; refreshAffichage compares this value and never reads it again.
        nbLaunch = mParam.getNbLaunch();

        JsonData jData = mParam.getJsonData();

        // If the launcher icon cannot be loaded, ico stays null and is still passed to
        // GestionRadio.
        Drawable ico = null;
        try {
            ico = ContextCompat.getDrawable(this, R.mipmap.ic_launcher);
        } catch (Exception e) {
            e.printStackTrace();
        }

        pageDownloadApp = new PageDownloadApp(findViewById(R.id.include_block_page_update_app), helveticaNeue, helveticaNeueBold, this);

        GestionRadio.OnGestionRadioListener eventGr = new GestionRadio.OnGestionRadioListener() {

            @Override
            public void OnGestionRadioCampagneAutoPromo(Campagne camp) {
                // Each ad callback follows the same pattern: the ad reaches the list only when ads
                // are not removed, but the ad parameters are always passed on so the list can
                // apply them.
                if (!mParam.isAdsRemoved()) {
                    myListViewRadio.setNativeAutoPromo(camp);
                }
                myListViewRadio.setParamGestionApp(mGestionRadio._gestionPub.getParametres());
            }

            @Override
            public void OnGestionRadioCampagneUpdateApp(Campagne camp) {
                if (!mParam.isAdsRemoved()) {
                    myListViewRadio.setNativeUpdateApp(camp);
                }
                myListViewRadio.setParamGestionApp(mGestionRadio._gestionPub.getParametres());
            }

            @Override
            public void onNativeAdmob(NativeContentAd ad) {
                if (!mParam.isAdsRemoved()) {
                    myListViewRadio.setNativeAdmob(ad);
                }
                myListViewRadio.setParamGestionApp(mGestionRadio._gestionPub.getParametres());
            }

            @Override
            public void onNativeFacebook1(NativeAd ad) {
                if (!mParam.isAdsRemoved()) {
                    myListViewRadio.setNativeFacebook1(ad);
                }
                myListViewRadio.setParamGestionApp(mGestionRadio._gestionPub.getParametres());
            }

            @Override
            public void onNativeFacebook2(NativeAd ad) {
                if (!mParam.isAdsRemoved()) {
                    myListViewRadio.setNativeFacebook2(ad);
                }
                myListViewRadio.setParamGestionApp(mGestionRadio._gestionPub.getParametres());
            }

            @Override
            public void onNativeStartapp(NativeAdDetails ad) {
                if (!mParam.isAdsRemoved()) {
                    myListViewRadio.setNativeStartapp(ad);
                }
                myListViewRadio.setParamGestionApp(mGestionRadio._gestionPub.getParametres());
            }

            @Override
            public void onNativeFlurry(FlurryAdNative ad) {
                if (!mParam.isAdsRemoved()) {
                    myListViewRadio.setNativeFlurry(ad);
                }
                myListViewRadio.setParamGestionApp(mGestionRadio._gestionPub.getParametres());
            }

            @Override
            public void OnGestionRadioSplashUpdateApp(String titre, String message, String button, String close, String url, boolean blocked) {
                // The update splash page is skipped entirely once ads are removed, whatever its
                // blocked flag says.
                if (!mParam.isAdsRemoved()) {
                    pageDownloadApp.show(titre, message, button, close, url, blocked);
                }
            }

            @Override
            public void canLoadParam() {
                // Called by GestionRadio when its parameters are ready; the list then reloads its
                // content.
                myListViewRadio.reload();
            }
        };

        // The adapter is built before GestionRadio so that any eventGr callback, which uses
        // myListViewRadio, finds it set.
        myListViewRadio = new ListViewRadio(this, mParam, getString(R.string.type_radio), getString(R.string.code_pays), swipe, (ProgressBar) findViewById(R.id.progressBar_loading_list_radio));

        mGestionRadio = new GestionRadio(eventGr, mBdd.getLink(), this, savedInstanceState, getString(R.string.code_pays), getString(R.string.type_radio), jData, this, getApplication(), (RelativeLayout) findViewById(R.id.include_cookie_message), helveticaNeueBold, ico, getString(R.string.app_name));

        // InitListRadio, called near the end of onCreate, registers another listener on this same
        // adapter.
        myListViewRadio.setOnEventListener(new ListViewRadio.OnEventRecycleView() {

            @Override
            public void like(UneRadio r) {
            }

            @Override
            public void onClickRadio(UneRadio r) {
                mGestionRadio.addAction();

                imm.hideSoftInputFromWindow(etBarInputSearchText.getWindowToken(), 0);
                // Rows carrying a campaign are ad rows; clicking them never changes playback here.
                if (r.getCampagne() == null) {
                    int etat = mGestionRadio.getEtatCourant();
                    // A click starts playback when nothing is playing (stopped or in error) or when
                    // another station is clicked; clicking the station already playing stops it.
                    if (etat == ConstCommun.EtatRadio.STOP || etat == ConstCommun.EtatRadio.ERROR || r.getIdInterne() != mGestionRadio.getRadioCourante().getIdInterne()) {
                        playRadio(r);
                    } else {
                        stopRadio();
                    }
                }
            }

            @Override
            public void OnGetData(JsonData data) {
                // Hands the fresh ad parameters to GestionRadio and updates the current radio from
                // the loaded data, then redraws.
                if (mGestionRadio != null) {
                    mGestionRadio.initGestionPub(data.PARAMETRES);
                    mGestionRadio.majRadioCouranteFromApi(data);
                }
                refreshAffichage();
            }

            @Override
            public void onLongClickRadio(UneRadio r) {
                // A long press toggles the like flag of that station and redraws both the list and
                // the playback bar.
                mGestionRadio.setLikeRevert(r);
                myListViewRadio.notifyDataSetChanged();
                refreshAffichage();
            }
        });

        myInApp = new MyInApp(this, new MyInApp.OnEvent() {

            @Override
            public void hasAdsRemoved() {
                Log.i("DEBUG", "myInApp.setOnEventListenerInApp.hasAdsRemoved");
                mParam.setAdsRemoved(true);
                if (mGestionRadio != null) {
                    if (mGestionRadio._gestionPub != null) {
                        mGestionRadio._gestionPub.setAdsRemoved();
                    }
                }
                myListViewRadio.removeAllCampagne();
                includeBarLecture.imageView_btRemoveAds.setVisibility(View.GONE);
            }
        }, mParam.isAdsRemoved());

        // The saved search text is restored before the text watcher is added further down, so this
        // restore does not trigger runSearch by itself.
        etBarInputSearchText.setText(mParam.getSearchText());
        etBarInputSearchText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes tell the adapter whether the keyboard is considered open, which
                // refreshAffichage uses to collapse the ad and playback bars.
                myListViewRadio.setClavierOpened(hasFocus);
                refreshAffichage();
            }
        });

        // Bouton rechercher
        etBarInputSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search and Done both close the keyboard and run the search; returning false lets
                // the default editor handling go on.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || actionId == EditorInfo.IME_ACTION_DONE) {
                    imm.hideSoftInputFromWindow(etBarInputSearchText.getWindowToken(), 0);
                    runSearch();
                }

                return false;
            }
        });

        // Tracks the real keyboard visibility, which focus changes alone do not reflect, and
        // drives the same collapse logic.
        KeyboardVisibilityEvent.setEventListener(MainActivity.this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                myListViewRadio.setClavierOpened(isOpen);
                refreshAffichage();
            }
        });

        ivBarInputTimer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pageTimer.show();
            }
        });

        imageView_policy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                affichePolicy();
            }
        });

        etBarInputSearchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reloads the list with the new text and shows or hides the clear icon.
                runSearch();
                redrawCroixSearch();
                // While search text is present the playback bar is collapsed to zero height; an
                // empty field lets it take its natural height again.
                try {
                    if (etBarInputSearchText.getText().toString().equals("")) {
                        includeBarLecture.getView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        includeBarLecture.getView().getLayoutParams().height = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Like radio courante
        includeBarLecture.ivBlockDetailLectureBtLike.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the like flag of the current radio and records the user action.
                LikeRadio();
                mGestionRadio.addAction();
            }
        });

        // Play/Pause radio courante
        includeBarLecture.ivBlockDetailLectureBtPlayPause.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Play or stop depends on the current state; the bar is redrawn right away so the
                // icon changes without waiting for a player callback.
                TogglePlayStop();
                refreshAffichage();
                mGestionRadio.addAction();
            }
        });

        // Afficher evaluer appli
        includeBarLecture.ivBlockDetailLectureBtGooglePlus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mGestionRadio.showRating();
            }
        });

        includeBarLecture.imageView_btRemoveAds.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myInApp.askRemoveAds();
            }
        });

        // Exactly one of the two buttons stays visible: the remove-ads button when in-app purchase
        // is offered and ads are still present, otherwise the rating button.
        if (mParam.isAdsRemoved() || !jData.PARAMETRES.DISPLAY_INAPP) {
            includeBarLecture.imageView_btRemoveAds.setVisibility(View.GONE);
        } else {
            includeBarLecture.ivBlockDetailLectureBtGooglePlus.setVisibility(View.GONE);
        }

        // Clear recherche
        ivBarInputSearchEffacer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clearRecherche();
                mGestionRadio.addAction();
            }
        });

        // Progression volume
        includeBarLecture.sbBlockDetailLectureVolume.setProgress(getVolumeVolumeToSeek(mAudio.getStreamVolume(AudioManager.STREAM_MUSIC)));
        includeBarLecture.sbBlockDetailLectureVolume.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts the bar position to the stream volume scale; flag 0 asks the system to
                // show no volume UI.
                mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, getVolumeSeekToVolume(includeBarLecture.sbBlockDetailLectureVolume.getProgress()), 0);
            }
        });

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pulling down to refresh reruns the current search text.
                runSearch();
            }
        });

        // The player listener below is the only source of the playing, pause, stop, error and
        // buffering transitions in GestionRadio.
        player = new MyPlayer(this);

        player.SetOnPlayerListener(new MyPlayer.OnPlayerListener() {

            @Override
            public void OnPlayerNextAsked() {
                // Next and previous ask the list for the neighbouring station; any exception from
                // that lookup or from playRadio is only logged.
                try {
                    UneRadio r = myListViewRadio.getNextRadio();
                    playRadio(r);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnPlayerPreviousAsked() {
                try {
                    UneRadio r = myListViewRadio.getPreviousRadio();
                    playRadio(r);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnPlayerPlayListener() {
                // Playback really started: the state becomes playing and the buffering animation
                // is reset and hidden.
                mGestionRadio.setPlay();
                isBuffering = false;
                incrementBuff = 0;
                refreshAffichage();
            }

            @Override
            public void OnPlayerBufferingListener(int value_buffering) {
                // Buffering reports matter only while playback is in progress, meaning not when
                // stopped or playing. In those states any buffering display is just cleared.
                if (mGestionRadio.getEtatCourant() != ConstCommun.EtatRadio.STOP && mGestionRadio.getEtatCourant() != ConstCommun.EtatRadio.PLAYING) {
                    // Reports above 70 are taken as playback started. Lower ones show the
                    // buffering bar with incrementBuff rather than value_buffering: a report of 40
                    // while the loop is at 12 shows "12%". refreshAffichage runs only when
                    // isBuffering actually changes, then once more after the branch.
                    if (value_buffering > 70) {
                        mGestionRadio.setPlay();
                        tvBarBufferingValue.setText("");
                        if (isBuffering) {
                            isBuffering = false;
                            incrementBuff = 0;
                            refreshAffichage();
                        }
                    } else {
                        if (!isBuffering) {
                            isBuffering = true;
                            incrementBuff = 0;
                            refreshAffichage();
                        }
                        mGestionRadio.setBuffering(null);
                        tvBarBufferingValue.setText(String.valueOf(incrementBuff) + "%");
                    }
                    refreshAffichage();
                } else {
                    if (isBuffering) {
                        isBuffering = false;
                        refreshAffichage();
                    }
                }
            }

            @Override
            public void OnPlayerServiceTimerListener(int sec_restantes) {
                // Forwards the remaining timer seconds so the timer page can show them.
                pageTimer.setSecondesRestantes(sec_restantes);
            }

            @Override
            public void OnPlayerErrorListener(String error) {
                // Errors clear the highlighted station and buffering state; a toast appears only
                // when the message is not empty.
                mGestionRadio.setError();
                myListViewRadio.setRadioEnCours(new UneRadio());
                isBuffering = false;
                incrementBuff = 0;
                myListViewRadio.notifyDataSetChanged();
                refreshAffichage();
                if (!error.equals("")) {
                    Toast.makeText(MainActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnPlayerTitleChangeListener(String title, boolean isError) {
                setTitreEnCoursBlockDetail(title);
            }

            @Override
            public void OnPlayerInitNotPlayingListener() {
                // The player reports it is not playing at start; ads and web data are initialised
                // with the playing flag false.
                mGestionRadio.initPubAndMajWs(jData, false);
            }

            @Override
            public void OnPlayerInitPlayingListener(UneRadioModel r) {
                // The player is already playing at start: the state is forced to playing and,
                // unless a current radio is already set, the list station matching the player's
                // model becomes current.
                mGestionRadio.setPlayForce();
                mGestionRadio.setRadioCouranteIfNotSet(myListViewRadio.getRadioFromModelRadio(r));
                refreshAffichage();
                mGestionRadio.initPubAndMajWs(jData, true);
                myListViewRadio.setRadioEnCours(mGestionRadio.getRadioCourante());
            }

            @Override
            public void OnPlayerPauseListener() {
                // Pause and service stop both reset the state to stopped, clear the highlighted
                // station and hide buffering.
                myListViewRadio.setRadioEnCours(new UneRadio());
                mGestionRadio.setStop();
                isBuffering = false;
                incrementBuff = 0;
                myListViewRadio.notifyDataSetChanged();
                refreshAffichage();
            }

            @Override
            public void OnPlayerServiceStopListener() {
                myListViewRadio.setRadioEnCours(new UneRadio());
                mGestionRadio.setStop();
                isBuffering = false;
                incrementBuff = 0;
                myListViewRadio.notifyDataSetChanged();
                refreshAffichage();
            }
        });

        // Receiver branchement/debranchement casque
        mMyReceiverHeadset = new MyReceiverHeadset();
        mMyReceiverHeadset.SetOnEventListener(new MyReceiverHeadset.OnEventListener() {

            @Override
            public void OnChangeFocusAudioListener() {
                // The headset receiver's audio focus event stops playback through stopMusic.
                stopMusic();
            }
        });
        this.registerReceiver(mMyReceiverHeadset, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        // The flag is set here so the onResume that follows onCreate does not register this
        // receiver again.
        isReceiverHeadsetRegistered = true;

        // Receiver reponse appel
        mMyReceiverAnswer = new MyReceiverAnswer();
        mMyReceiverAnswer.SetOnEventListenerAnswer(new MyReceiverAnswer.OnEventListenerAnswer() {

            @Override
            public void OnAnswerListener() {
                // Answering a call stops playback.
                stopMusic();
            }
        });
        this.registerReceiver(mMyReceiverAnswer, new IntentFilter("android.intent.action.ANSWER"));
        isReceiverAnswerRegistered = true;

        // Attaches the adapter and a vertical layout manager to the RecyclerView.
        InitListRadio();

        refreshAffichage();

        redrawCroixSearch();

        // Gestion buffering
        handlerBuffering.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs every 120 ms: while buffering, the shown percentage goes up by one and
                // stops at 100, so reaching 100 takes about 12 seconds of buffering.
                if (isBuffering) {
                    if (incrementBuff < 100) {
                        incrementBuff++;
                    }
                    tvBarBufferingValue.setText(String.valueOf(incrementBuff) + "%");
                }
                // The runnable re-posts itself, so the loop runs until onDestroy removes all
                // callbacks from the handler.
                handlerBuffering.postDelayed(this, 120);
            }
        }, 120);
    }

    void affichePolicy() {
        // Shows a title-less dialog whose text is fetched asynchronously and rendered as HTML.
        final Dialog dialog = new Dialog(MainActivity.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layer_policy);

        try {
            // A transparent window background lets the dialog layout draw its own shape; a failure
            // here is only logged.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        final TextView tv_text_privacy = (TextView) dialog.findViewById(R.id.tv_text_privacy);
        tv_text_privacy.setTypeface(helveticaNeue);
        tv_text_privacy.setMovementMethod(new ScrollingMovementMethod());

        final Button btYes = (Button) dialog.findViewById(R.id.rating_button_ok);
        btYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WrapperGetPolicy wgh = new WrapperGetPolicy(mGestionRadio.api);
        // The text view stays empty until OnGetHtml delivers the HTML; the dialog is already shown
        // by then.
        wgh.setOnEvent(new WrapperGetPolicy.OnEvent() {

            @Override
            public void OnGetHtml(String html) {
                tv_text_privacy.setText(Html.fromHtml(html));
            }
        });
        wgh.execute("http://privacy.example/");

        dialog.show();
    }

    public void redrawCroixSearch() {
        // The clear icon is visible only while the search field holds text.
        if (etBarInputSearchText.getText().toString().equals("")) {
            ivBarInputSearchEffacer.setVisibility(View.GONE);
        } else {
            ivBarInputSearchEffacer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only the fragment inflated with the playback bar id is kept; any other attached fragment
        // is ignored.
        if (fragment.getId() == R.id.include_bar_lecture) {
            includeBarLecture = (BarLectureFragment) fragment;
        }
    }

    private void runSearch() {
        // Reloads the list filtered by the current text and redraws the bars.
        myListViewRadio.reload(etBarInputSearchText.getText().toString());
        refreshAffichage();
    }

    private void clearRecherche() {
        // Setting the text fires the watcher added in onCreate, which also runs a search and
        // updates the clear icon and playback bar height.
        etBarInputSearchText.setText("");
        myListViewRadio.reload("");
        imm.hideSoftInputFromWindow(etBarInputSearchText.getWindowToken(), 0);
        refreshAffichage();
    }

    private void stopMusic() {
        // Used by the receivers; it resets the same state as stopRadio but does not redraw the
        // screen.
        mGestionRadio.setStop();
        myListViewRadio.setRadioEnCours(new UneRadio());
        player.stop();
        isBuffering = false;
        incrementBuff = 0;
    }

    private void setTitreEnCoursBlockDetail(String titre) {
        // Fails if called before the playback bar fragment is attached.
        includeBarLecture.tvBlockDetailLectureTitreMusique.setText(titre);
    }

    /**
     * Maps a bar position to a stream volume with integer division: with a bar max of 100 and a
     * volume max of 15, position 50 gives 750 / 100 = 7.
     */
    private int getVolumeSeekToVolume(int seek) {
        int maxSeek = includeBarLecture.sbBlockDetailLectureVolume.getMax();
        int maxVolume = mAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        return (seek * maxVolume) / maxSeek;
    }

    /**
     * Inverse mapping, also truncating: volume 7 with the same maxima gives 700 / 15 = 46, so
     * converting back and forth can lose a step.
     */
    private int getVolumeVolumeToSeek(int volume) {
        int maxSeek = includeBarLecture.sbBlockDetailLectureVolume.getMax();
        int maxVolume = mAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        return (volume * maxSeek) / maxVolume;
    }

    public void InitListRadio() {
        // The adapter is attached before the layout manager; onConfigurationChanged later replaces
        // this manager with a grid.
        gvListRadio.setAdapter(myListViewRadio);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        gvListRadio.setLayoutManager(mLayoutManager);

        myListViewRadio.setOnEventListener(new ListViewRadio.OnEventRecycleView() {

            @Override
            public void like(UneRadio r) {
                mGestionRadio.setLikeRevert(r);
                myListViewRadio.notifyDataSetChanged();
                refreshAffichage();
            }

            @Override
            public void onClickRadio(UneRadio r) {
                mGestionRadio.addAction();

                imm.hideSoftInputFromWindow(etBarInputSearchText.getWindowToken(), 0);
                if (r.getCampagne() == null) {
                    int etat = mGestionRadio.getEtatCourant();
                    // This listener compares public ids. Playing starts when nothing plays or
                    // another station is clicked; clicking the playing station stops it.
                    if (etat == ConstCommun.EtatRadio.STOP || etat == ConstCommun.EtatRadio.ERROR || r.getId() != mGestionRadio.getRadioCourante().getId()) {

                        // The previous stream is stopped first, then the clicked station is marked
                        // as buffering so the bar shows it during loading.
                        incrementBuff = 0;
                        mGestionRadio.setStop();
                        player.stop();

                        mGestionRadio.setBuffering(r);

                        try {
                            myListViewRadio.setRadioEnCours(r);
                            player.play(r, R.mipmap.ic_launcher, R.mipmap.pause, R.mipmap.picto_notification, MainActivity.class);
                        } catch (Exception e) {
                            // If play throws, the state becomes error, which makes
                            // refreshAffichage show the play icon again.
                            mGestionRadio.setError();
                            e.printStackTrace();
                        }

                        myListViewRadio.notifyDataSetChanged();
                        refreshAffichage();
                    } else {
                        // Stopping here also resets the current radio and collapses the playback
                        // bar to zero height.
                        myListViewRadio.setRadioEnCours(new UneRadio());
                        mGestionRadio.setStop();
                        player.stop();
                        isBuffering = false;
                        incrementBuff = 0;
                        myListViewRadio.notifyDataSetChanged();
                        mGestionRadio.reInitRadioCourante();
                        refreshAffichage();
                        try {
                            includeBarLecture.getView().getLayoutParams().height = 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void OnGetData(JsonData data) {
                if (mGestionRadio != null) {
                    mGestionRadio.initGestionPub(data.PARAMETRES);
                    mGestionRadio.majRadioCouranteFromApi(data);
                }

                refreshAffichage();
            }

            @Override
            public void onLongClickRadio(UneRadio r) {
                mGestionRadio.setLikeRevert(r);
                myListViewRadio.notifyDataSetChanged();
                refreshAffichage();
            }
        });
    }

    private void TogglePlayStop() {
        // Uses the current radio from GestionRadio, so replaying after a stop or error resumes the
        // same station.
        UneRadio r = mGestionRadio.getRadioCourante();
        int etat = mGestionRadio.getEtatCourant();
        // Any state other than stopped or in error is treated as playing or loading and toggles
        // to stop; when stopped or in error the current radio is replayed.
        if (etat != ConstCommun.EtatRadio.STOP && etat != ConstCommun.EtatRadio.ERROR) {
            stopRadio();
        } else {
            playRadio(r);
        }
        myListViewRadio.notifyDataSetChanged();
    }

    private void stopRadio() {
        // Stops playback without redrawing; callers call refreshAffichage or notifyDataSetChanged
        // themselves.
        myListViewRadio.setRadioEnCours(new UneRadio());
        mGestionRadio.setStop();
        player.stop();
        isBuffering = false;
        incrementBuff = 0;
    }

    private void playRadio(UneRadio r) {
        // Marks the station as buffering and highlights it before starting the player; isBuffering
        // itself is set later by the buffering callback.
        mGestionRadio.setBuffering(r);
        myListViewRadio.setRadioEnCours(r);
        try {
            player.play(r, R.mipmap.ic_launcher, R.mipmap.pause, R.mipmap.picto_notification, MainActivity.class);
        } catch (Exception e) {
            mGestionRadio.setError();
            e.printStackTrace();
        }
    }

    private void LikeRadio() {
        // Toggles the like flag of the current radio, then redraws the bar and the list.
        mGestionRadio.setLikeRevert(mGestionRadio.getRadioCourante());
        refreshAffichage();
        myListViewRadio.notifyDataSetChanged();
    }

    private void refreshAffichage() {
        // Recomputes the whole visible state from GestionRadio, the adapter's keyboard flag and
        // the JSON parameters; every state change above ends by calling it.
        UneRadio r = mGestionRadio.getRadioCourante();
        int etat = mGestionRadio.getEtatCourant();
        // The icon shows the next action: play when stopped or in error, pause otherwise.
        if (etat == ConstCommun.EtatRadio.STOP || etat == ConstCommun.EtatRadio.ERROR) {
            includeBarLecture.ivBlockDetailLectureBtPlayPause.setImageResource(R.mipmap.play);
        } else {
            includeBarLecture.ivBlockDetailLectureBtPlayPause.setImageResource(R.mipmap.pause);
        }
        // With the keyboard open all three ad containers collapse to zero height.
        if (myListViewRadio.isClavierOpened()) {
            llMainAdBottom.getLayoutParams().height = 0;
            llMainAdMiddle.getLayoutParams().height = 0;
            llMainAdTop.getLayoutParams().height = 0;
        } else if (mGestionRadio.getJsonData().PARAMETRES.getREGIE_BANNER().equals("MMEDIA")) {
            if (mGestionRadio.getJsonData().PARAMETRES.getBANNIERE_POSITION().equals("TOP") && llMainAdTop.getChildCount() > 0) {
                llMainAdTop.getLayoutParams().height = Mediation.calculHeightBan(this);
            } else if (mGestionRadio.getJsonData().PARAMETRES.getBANNIERE_POSITION().equals("MIDDLE") && llMainAdMiddle.getChildCount() > 0) {
                llMainAdMiddle.getLayoutParams().height = Mediation.calculHeightBan(this);
            } else if (llMainAdBottom.getChildCount() > 0) {
                llMainAdBottom.getLayoutParams().height = Mediation.calculHeightBan(this);
            }
        } else {
            // Any other banner network lets all three containers size to their content.
            llMainAdTop.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            llMainAdMiddle.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            llMainAdBottom.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The buffering bar takes space only while isBuffering is true.
        if (isBuffering) {
            includeBarBuffering.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            includeBarBuffering.getLayoutParams().height = 0;
        }
        if (includeBarLecture != null) {
            if (includeBarLecture.getView() != null) {
                // An id of -1 means no current radio; then, or while the keyboard is open, the
                // playback bar collapses, and the ads collapse too unless the banner under the
                // list is enabled and the keyboard is closed.
                if (mGestionRadio.getRadioCourante().getId() == -1 || myListViewRadio.isClavierOpened()) {
                    includeBarLecture.getView().getLayoutParams().height = 0;
                    if (!mGestionRadio.getJsonData().PARAMETRES.isBANNER_SOUS_LIST_ENABLED() || myListViewRadio.isClavierOpened()) {
                        llMainAdBottom.getLayoutParams().height = 0;
                        llMainAdMiddle.getLayoutParams().height = 0;
                        llMainAdTop.getLayoutParams().height = 0;
                    }
                } else {
                    // With a current radio and a closed keyboard the playback bar takes its
                    // natural height and the ad sizing above is applied again.
                    includeBarLecture.getView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    if (mGestionRadio.getJsonData().PARAMETRES.getREGIE_BANNER().equals("MMEDIA")) {
                        if (mGestionRadio.getJsonData().PARAMETRES.getBANNIERE_POSITION().equals("TOP") && llMainAdTop.getChildCount() > 0) {
                            llMainAdTop.getLayoutParams().height = Mediation.calculHeightBan(this);
                        } else if (mGestionRadio.getJsonData().PARAMETRES.getBANNIERE_POSITION().equals("MIDDLE") && llMainAdMiddle.getChildCount() > 0) {
                            llMainAdMiddle.getLayoutParams().height = Mediation.calculHeightBan(this);
                        } else if (llMainAdBottom.getChildCount() > 0) {
                            llMainAdBottom.getLayoutParams().height = Mediation.calculHeightBan(this);
                        }
                    } else {
                        llMainAdTop.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        llMainAdMiddle.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        llMainAdBottom.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
                // Invalidating the containers makes the changed heights take effect on screen.
                llMainAdBottom.invalidate();
                llMainAdMiddle.invalidate();
                llMainAdTop.invalidate();
                // Station name and like icon follow the current radio.
                includeBarLecture.tvBlockDetailLectureNomRadio.setText(r.getNom());
                if (r.isLiked()) {
                    includeBarLecture.ivBlockDetailLectureBtLike.setImageResource(R.mipmap.like);
                } else {
                    includeBarLecture.ivBlockDetailLectureBtLike.setImageResource(R.mipmap.unlike);
                }

                // Zero width and height plus zero margins hide the rating button for the first
                // launches without changing its visibility flag.
                if (nbLaunch < 2) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
                    lp.setMargins(0, 0, 0, 0);
                    includeBarLecture.ivBlockDetailLectureBtGooglePlus.setLayoutParams(lp);
                    includeBarLecture.ivBlockDetailLectureBtGooglePlus.invalidate();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stop the buffering progress loop
        handlerBuffering.removeCallbacksAndMessages(null);
        // The player is released after the loop stops, before the in-app helper and the superclass
        // clean up.
        player.destroy();
        myInApp.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mGestionRadio != null) {
            // GestionRadio is paused first, then each receiver is unregistered only if its flag
            // says it is registered.
            mGestionRadio.onPause();
        }

        if (isReceiverHeadsetRegistered) {
            unregisterReceiver(mMyReceiverHeadset);
        }
        isReceiverHeadsetRegistered = false;

        if (isReceiverAnswerRegistered) {
            unregisterReceiver(mMyReceiverAnswer);
        }
        isReceiverAnswerRegistered = false;

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGestionRadio != null) {
            mGestionRadio.onResume();
        }

        // Receivers released in onPause are registered again; the flags skip the case right after
        // onCreate, where they are already registered.
        if (!isReceiverHeadsetRegistered) {
            this.registerReceiver(mMyReceiverHeadset, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
            isReceiverHeadsetRegistered = true;
        }

        if (!isReceiverAnswerRegistered) {
            this.registerReceiver(mMyReceiverAnswer, new IntentFilter("android.intent.action.ANSWER"));
            isReceiverAnswerRegistered = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first clears a non-empty search, then closes the timer page, and only then falls
        // back to the default behaviour.
        if (!etBarInputSearchText.getText().toString().equals("")) {
            clearRecherche();
        } else if (pageTimer.isShowed()) {
            pageTimer.hide();
        } else {
            super.onBackPressed();
        }
        // Redraws in every case, since clearing the search or hiding the timer changes the layout.
        refreshAffichage();
    }

    public enum TrackerName {
        APP_TRACKER
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    synchronized Tracker getTracker(TrackerName trackerId) {
        // Creates at most one tracker per enum key and caches it; synchronized so concurrent first
        // calls do not build two.
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = analytics.newTracker(getString(R.string.ga_trackingId));
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Switches the list to a grid whose column count is parsed from a string resource, and
        // clears the recycled views so that items built for the old layout are not reused.
        gvListRadio.setLayoutManager(new GridLayoutManager(this, Integer.valueOf(getString(R.string.gridview_nb_case))));
        gvListRadio.computeScroll();
        gvListRadio.getRecycledViewPool().clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // GestionRadio saves and restores its own state through the activity's bundle when it
        // exists.
        if (mGestionRadio != null) {
            mGestionRadio.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mGestionRadio != null) {
            mGestionRadio.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Ends an active Flurry session when the activity leaves the screen; any exception is
            // only logged.
            if (FlurryAgent.isSessionActive()) {
                FlurryAgent.onEndSession(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("DEBUG", "requestCode : " + requestCode);
        Log.i("DEBUG", "resultCode : " + resultCode);
        switch (requestCode) {
            // Request code 2 is routed to the in-app purchase helper; every other result is
            // ignored.
            case 2:
                myInApp.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }
}
