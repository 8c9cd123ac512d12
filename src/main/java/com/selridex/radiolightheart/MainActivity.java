/*
 * Runs the main screen of a radio player: a grid of radios filtered by a search box, a playback
 * bar fragment with play/pause, like, volume and rating buttons, a buffering bar, and three slots
 * labelled for ads. onCreate wires the views, the database-backed GestionRadio that holds the
 * current radio and its state, and a MyPlayer whose callbacks write state changes back into
 * GestionRadio. Most user and player events take the same path: update GestionRadio's state, mark
 * the playing radio in the ListViewRadio adapter, then call updateLvListRadio and refreshAffichage
 * so the views match that state. The isBuffering flag and the incrementBuff counter are shared by
 * the player callbacks, the click handlers and a 120 ms ticker that animates the buffering
 * percentage.
 */
package com.selridex.radiolightheart;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.haapps.objet.Campagne;
import com.selridex.adapter.ListViewRadio;
import com.selridex.objet.JsonData;
import com.selridex.objet.UneRadio;
import com.selridex.utils.Bdd;
import com.selridex.utils.BddParam;
import com.selridex.utils.ConstCommun;
import com.selridex.utils.GestionRadio;
import com.selridex.utils.MyPlayer;
import com.selridex.utils.MyReceiverAnswer;
import com.selridex.utils.MyReceiverHeadset;

import java.util.HashMap;

/**
 * initConstantes must run before onCreate gets to getTracker and the GestionRadio constructor,
 * because both read fields that only initConstantes sets. A subclass is expected to call it with
 * its own values.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Set in onAttachFragment while setContentView inflates the layout. onCreate dereferences it
     * right after that call, so the layout must contain a BarLectureFragment with id
     * include_bar_lecture.
     */
    BarLectureFragment includeBarLecture;
    private Class<?> CLS;
    private String ANALYTICS;
    public static final String MY_FLURRY_APIKEY = "YOUR_FLURRY_API_KEY";
    private int DRAWABLE_IC_LAUNCHER;
    private String CODE_PAYS;
    private String ID_APP_MARKET;
    private String TYPE_RADIOS;
    /**
     * Launch count read from BddParam in onCreate. refreshAffichage collapses the rating button
     * while it is below 2.
     */
    int nbLaunch;

    public enum TrackerName {
        APP_TRACKER,
    }
    /**
     * Lazily filled cache of analytics trackers, one per TrackerName key. getTracker is the only
     * code that writes to it.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    private RelativeLayout llMainAdBottom;
    private RelativeLayout llMainAdMiddle;
    private RelativeLayout llMainAdTop;
    private GridView gvListRadio;

    private AudioManager mAudio;
    private MyReceiverHeadset mMyReceiverHeadset;
    private MyReceiverAnswer mMyReceiverAnswer;
    private MyPlayer player;
    private Bdd mBdd;
    private BddParam mParam;
    private GestionRadio mGestionRadio;
    private ListViewRadio myListViewRadio;
    private InputMethodManager imm;

    //ACTIONBAR : INPUT SEARCH
    private EditText etBarInputSearchText;
    private ImageView ivBarInputSearchEffacer;
    private View includeBarInputSearch;

    //ACTIONBAR : BUFFERING
    private View includeBarBuffering;
    private TextView tvBarBufferingValue;
    /**
     * Runs on the thread that built the activity, the UI thread, so the ticker posted on it may
     * touch views directly.
     */
    Handler handlerBuffering = new Handler();
    /**
     * Percentage shown in the buffering bar, kept between 0 and 100 by the ticker. It counts
     * ticks, not real buffer progress.
     */
    int incrementBuff = 0;

    //ETAT GENERAL
    private boolean isReceiverHeadsetRegistered = false;
    private boolean isReceiverAnswerRegistered = false;

    /**
     * Original width of the clear-search icon. 0 means it has not been captured yet;
     * redrawCroixSearch reads it on first use.
     */
    int tailleCroixSearch = 0;

    /**
     * True while the buffering bar is visible and the ticker is counting. Every stop, error, play
     * or pause path resets it along with incrementBuff.
     */
    private boolean isBuffering = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating this layout attaches the playback bar fragment and triggers onAttachFragment.
        // includeBarLecture is usable only after this call.
        setContentView(R.layout.activity_main);

        FlurryAgent.setLogEnabled(false);
        // ANALYTICS has to be set by now, since getTracker builds the tracker from it on this
        // first call.
        Tracker t = getTracker(
                TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName("Ecran principal");
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());

        ///////////////////////////////////////////////////////
        //                 PUB
        ///////////////////////////////////////////////////////
        llMainAdBottom = (RelativeLayout) findViewById(R.id.main_ad_bottom);
        llMainAdMiddle = (RelativeLayout) findViewById(R.id.main_ad_middle);
        llMainAdTop = (RelativeLayout) findViewById(R.id.main_ad_top);

        gvListRadio = (GridView) findViewById(R.id.listView_radio);

        includeBarInputSearch = findViewById(R.id.include_bar_input_search);
        ivBarInputSearchEffacer = (ImageView) includeBarInputSearch.findViewById(R.id.imageView_effacerSearch);
        etBarInputSearchText = (EditText) includeBarInputSearch.findViewById(R.id.editText_text);

        includeBarBuffering = findViewById(R.id.include_bar_buffering);
        tvBarBufferingValue = (TextView) includeBarBuffering.findViewById(R.id.textView_valueBuffering);

        // Clears the track title left in the playback bar until the player reports one through
        // OnPlayerTitleChangeListener.
        setTitreEnCoursBlockDetail("");

        Typeface HelveticaNeue = Typeface.createFromAsset(getAssets(), "fonts/Oswald-Regular.ttf");
        Typeface HelveticaNeueBold = Typeface.createFromAsset(getAssets(), "fonts/Oswald-Bold.ttf");
        includeBarLecture.tvBlockDetailLectureNomRadio.setTypeface(HelveticaNeueBold);
        includeBarLecture.tvBlockDetailLectureTitreMusique.setTypeface(HelveticaNeue);
        etBarInputSearchText.setTypeface(HelveticaNeue);

        ///////////////////////////////////////////////////////
        //              Init Radio
        ///////////////////////////////////////////////////////
        mAudio = (AudioManager) getSystemService(AUDIO_SERVICE);

        mBdd = new Bdd(this);
        mBdd.open();

        //Init Editext
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Keeps the keyboard closed when the screen opens, even though the search field is the
        // first editable view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Both BddParam and GestionRadio share the connection that mBdd.open() just created, so
        // the open call must come first.
        mParam = new BddParam(mBdd.getLink());
        nbLaunch = mParam.getNbLaunch();
        JsonData jData = mParam.getJsonData();
        // CODE_PAYS, ID_APP_MARKET and TYPE_RADIOS are read here, so initConstantes must have run
        // before onCreate.
        mGestionRadio = new GestionRadio(mBdd.getLink(), this, savedInstanceState, CODE_PAYS, ID_APP_MARKET, TYPE_RADIOS, jData, this);
        mGestionRadio.SetOnGestionRadioListener(new GestionRadio.OnGestionRadioListener() {

            @Override
            public void OnGestionRadioUpdateFromBddListPlayListener() {
                // Passing true makes GestionRadio rebuild its filtered list before the adapter
                // receives it.
                updateLvListRadio(true);
                refreshAffichage();
            }

            @Override
            public void OnGestionRadioCampagne(Campagne camp) {
                // The second argument tells the adapter whether the search box is empty; the same
                // flag goes to the adapter's constructor and to updateData.
                myListViewRadio.setCampagne(camp, etBarInputSearchText.getText().toString().equals(""));
                myListViewRadio.notifyDataSetChanged();
            }

        });
        // The saved search is restored before the TextWatcher is added, so this setText does not
        // run a search or resize the playback bar.
        etBarInputSearchText.setText(mGestionRadio.getSearch());

        etBarInputSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent key) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    imm.hideSoftInputFromWindow(etBarInputSearchText.getWindowToken(), 0);
                    runSearch();
                }
                // Returning false lets the editor's default handling run after the search.
                return false;
            }
        });

        etBarInputSearchText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs on every edit, including each typed character, so the list filters live. While
            // text is present the playback bar collapses to height 0; when the text is cleared it
            // returns to wrap_content.
            public void afterTextChanged(Editable s) {
                runSearch();
                redrawCroixSearch();

                if (!etBarInputSearchText.getText().toString().equals("")) {
                    includeBarLecture.getView().getLayoutParams().height = 0;
                } else {
                    includeBarLecture.getView().getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                }


            }
        });

        includeBarLecture.ivBlockDetailLectureBtLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeRadio();
            }
        });
        includeBarLecture.ivBlockDetailLectureBtPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TogglePlayStop();
                refreshAffichage();
            }
        });

        includeBarLecture.ivBlockDetailLectureBtGooglePlus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The rating button only forwards to GestionRadio; refreshAffichage decides
                // whether the button is visible at all.
                mGestionRadio.showRating();
            }
        });

        ivBarInputSearchEffacer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Emptying the field also fires afterTextChanged, which searches with the empty
                // string and resets the widths of the playback bar and the clear icon.
                etBarInputSearchText.setText("");
                mGestionRadio.search("");
                updateLvListRadio(true);

            }
        });

        // Sets the slider from the current music stream volume before its listener is attached, so
        // this setProgress does not write the volume back.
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

                // Each slider move, user-made or not, sets the music stream volume scaled to the
                // stream's range. The flags value 0 shows no system volume UI.
                mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, getVolumeSeekToVolume(includeBarLecture.sbBlockDetailLectureVolume.getProgress()), 0);
            }
        });

        // Built after the GestionRadio listener is set but before InitListRadio attaches it to the
        // grid. The campaign callback above and the player callbacks below use it.
        myListViewRadio = new ListViewRadio(this, mGestionRadio.getListRadio(false), etBarInputSearchText.getText().toString().equals(""));


        player = new MyPlayer(this);
        player.SetOnPlayerListener(new MyPlayer.OnPlayerListener() {

            @Override
            public void OnPlayerPlayListener() {
                mGestionRadio.setPlay();
                isBuffering = false;
                incrementBuff = 0;

                refreshAffichage();
            }

            @Override
            public void OnPlayerBufferingListener(int value_buffering) {

                // Buffering progress is ignored when stopped or playing. In those states only a
                // leftover buffering bar is hidden.
                if (mGestionRadio.getEtatCourant() != ConstCommun.EtatRadio.STOP && mGestionRadio.getEtatCourant() != ConstCommun.EtatRadio.PLAYING) {

                    // Any value above 70 counts as playing, so 71 clears the bar and calls setPlay
                    // while 70 keeps buffering. Leaving the buffering state resets the counter and
                    // redraws once.
                    if (value_buffering > 70) {
                        mGestionRadio.setPlay();
                        tvBarBufferingValue.setText("");
                        if (isBuffering) {
                            isBuffering = false;
                            incrementBuff = 0;
                            refreshAffichage();
                        }
                    } else {
                        // On the first event below the threshold, isBuffering turns true and
                        // incrementBuff restarts at 0. After that the ticker advances the shown
                        // percentage, not the reported value_buffering.
                        if (!isBuffering) {
                            isBuffering = true;
                            incrementBuff = 0;
                            refreshAffichage();
                        }
                        mGestionRadio.setBuffering(null);
                        tvBarBufferingValue.setText(String.valueOf(incrementBuff) + "%");
                    }
                    // Redraws on every buffering event in these states, whether or not isBuffering
                    // changed.
                    refreshAffichage();
                } else {
                    if (isBuffering) {
                        isBuffering = false;
                        refreshAffichage();
                    }
                }
            }

            @Override
            public void OnPlayerErrorListener(String error) {
                // Error state is set first so refreshAffichage shows the play icon. The empty
                // UneRadio clears the highlighted cell in the grid.
                mGestionRadio.setError();
                myListViewRadio.setRadioEnCours(new UneRadio());
                isBuffering = false;
                incrementBuff = 0;
                updateLvListRadio(false);
                refreshAffichage();
                // A toast appears only for a non-empty message, so an empty error string changes
                // state silently.
                if (!error.equals("")) {
                    Toast.makeText(MainActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnPlayerTitleChangeListener(String title) {
                setTitreEnCoursBlockDetail(title);
            }

            @Override
            public void OnPlayerInitNotPlayingListener() {

                // jData is the onCreate local captured by this callback. false tells
                // initPubAndMajWs that nothing is playing at startup.
                mGestionRadio.initPubAndMajWs(jData, false);

            }

            @Override
            public void OnPlayerInitPlayingListener() {
                // setPlayForce sets the playing state while the player is already running at
                // startup. The adapter then highlights the radio GestionRadio holds as current.
                mGestionRadio.setPlayForce();
                refreshAffichage();
                mGestionRadio.initPubAndMajWs(jData, true);

                myListViewRadio.setRadioEnCours(mGestionRadio.getRadioCourante());

            }

            @Override
            public void OnPlayerPauseListener() {

                // Same reset as a stop from the grid or the play/pause button: no highlighted
                // radio, STOP state, buffering cleared, list and bar redrawn.
                myListViewRadio.setRadioEnCours(new UneRadio());

                mGestionRadio.setStop();
                isBuffering = false;
                incrementBuff = 0;
                updateLvListRadio(false);
                refreshAffichage();
            }
        });

        mMyReceiverHeadset = new MyReceiverHeadset();
        mMyReceiverHeadset.SetOnEventListener(new MyReceiverHeadset.OnEventListener() {

            @Override
            public void OnChangeFocusAudioListener() {
                // Runs when the headset receiver reports a change. stopMusic does not redraw the
                // views itself.
                stopMusic();
            }
        });
        registerReceiver(mMyReceiverHeadset, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        // The flag records this registration so the first onResume after onCreate does not
        // register the receiver twice.
        isReceiverHeadsetRegistered = true;

        mMyReceiverAnswer = new MyReceiverAnswer();
        mMyReceiverAnswer.SetOnEventListenerAnswer(new MyReceiverAnswer.OnEventListenerAnswer() {

            @Override
            public void OnAnswerListener() {
                stopMusic();
            }
        });
        registerReceiver(mMyReceiverAnswer, new IntentFilter(Intent.ACTION_ANSWER));
        // onPause and onResume switch this flag as they unregister and register the receiver.
        isReceiverAnswerRegistered = true;
        // Needs myListViewRadio, created above, because it becomes the grid's adapter here.
        InitListRadio();

        refreshAffichage();
        // Collapses the clear icon on start if no search was restored.
        redrawCroixSearch();

        // This ticker reposts itself every 120 ms until the activity is destroyed. While isBuffering
        // is true it advances the displayed percentage by 1 per tick, capped at 100, so a full
        // count takes about 12 seconds. Any code that starts or stops buffering resets
        // incrementBuff to 0 so the count restarts.
        handlerBuffering.postDelayed(new Runnable() {
            public void run() {
                if (isBuffering) {
                    if (incrementBuff < 100) {
                        incrementBuff++;
                    }
                    tvBarBufferingValue.setText(String.valueOf(incrementBuff) + "%");
                }
                handlerBuffering.postDelayed(this, 120);
            }

        }, 120);

    }

    /**
     * The icon's width from the layout is read on the first call and then reused. The icon is
     * collapsed to width 0 while the search field is empty and restored to that width when it has
     * text.
     */
    public void redrawCroixSearch() {
        if (tailleCroixSearch == 0) {
            tailleCroixSearch = ivBarInputSearchEffacer.getLayoutParams().width;
        }

        if (etBarInputSearchText.getText().toString().equals("")) {
            ivBarInputSearchEffacer.getLayoutParams().width = 0;
        } else {
            ivBarInputSearchEffacer.getLayoutParams().width = tailleCroixSearch;
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment.getId() == R.id.include_bar_lecture) {
            // Only the fragment with this id becomes the playback bar. Other fragments attached to
            // the activity are ignored.
            includeBarLecture = (BarLectureFragment) fragment;
        }
    }

    /**
     * Lancement d'une recherche
     */
    private void runSearch() {
        // Passes the whole current text to GestionRadio, then reloads the filtered list (true)
        // into the adapter.
        mGestionRadio.search(etBarInputSearchText.getText().toString());
        updateLvListRadio(true);
    }

    /**
     * Efface une recherche en cours
     */
    private void clearRecherche() {
        // setText also fires the TextWatcher, which runs the search with the empty string and
        // restores the playback bar height. The keyboard is then hidden.
        etBarInputSearchText.setText("");
        mGestionRadio.search("");
        imm.hideSoftInputFromWindow(etBarInputSearchText.getWindowToken(), 0);
    }

    /**
     * Arret du player si on reçoit un appel ou si le casque change
     */
    private void stopMusic() {
        // Sets STOP in GestionRadio and stops the player, then resets the buffering flag and
        // counter. The adapter highlight and the views are left as they are.
        mGestionRadio.setStop();
        player.stop();
        isBuffering = false;
        incrementBuff = 0;
    }

    /**
     * Modification du titre du block detail
     */
    private void setTitreEnCoursBlockDetail(String titre) {
        includeBarLecture.tvBlockDetailLectureTitreMusique.setText(titre);
    }

    protected void initConstantes(int drawable_ic_launcher, String CODE_PAYS, String NOM_RADIO, Class<?> CLS, String ID_APP_MARKET, String TYPE_RADIOS, String ANALYTICS) {
        // Stores values that onCreate and the play calls read: the launcher drawable and class go
        // to player.play, the others to GestionRadio and getTracker. NOM_RADIO is not stored.
        this.DRAWABLE_IC_LAUNCHER = drawable_ic_launcher;
        this.CODE_PAYS = CODE_PAYS;
        this.ANALYTICS = ANALYTICS;
        this.CLS = CLS;
        this.ID_APP_MARKET = ID_APP_MARKET;
        this.TYPE_RADIOS = TYPE_RADIOS;

    }

    //////////////////////////////////////////////////////////
    // UTILS
    //////////////////////////////////////////////////////////

    private int getVolumeSeekToVolume(int seek) {
        // Scales a slider position into the stream range with integer division. With a slider max
        // of 100 and a stream max of 15, position 50 gives 50*15/100 = 7. A slider max of 0 would
        // divide by zero.
        int maxSeek = includeBarLecture.sbBlockDetailLectureVolume.getMax();
        int maxVolume = mAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return (seek * maxVolume) / maxSeek;
    }

    private int getVolumeVolumeToSeek(int volume) {
        // Inverse scaling, also truncating. With the same maxima, stream volume 7 gives 7*100/15 =
        // 46, so a round trip can land on a lower value than it started from.
        int maxSeek = includeBarLecture.sbBlockDetailLectureVolume.getMax();
        int maxVolume = mAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return (volume * maxSeek) / maxVolume;
    }

    /**
     * Initialise la liste de radios
     */
    public void InitListRadio() {


        // The adapter is the myListViewRadio instance created in onCreate; later calls to
        // updateLvListRadio refresh it in place.
        gvListRadio.setClickable(true);
        gvListRadio.setAdapter(myListViewRadio);
        gvListRadio.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {

                Log.i("DEBUG", "ici");
                imm.hideSoftInputFromWindow(etBarInputSearchText.getWindowToken(), 0);
                // Cells that carry a Campagne do nothing on a tap; only radio cells start or stop
                // playback. The position indexes the unfiltered-reload list, getListRadio(false).
                if (mGestionRadio.getListRadio(false).get(position).getCampagne() == null) {
                    int etat = mGestionRadio.getEtatCourant();
                    // A new stream starts when stopped or in error, or when a different radio
                    // from the current one is tapped. Tapping the radio already playing stops it instead.
                    if (etat == ConstCommun.EtatRadio.STOP || etat == ConstCommun.EtatRadio.ERROR || mGestionRadio.getListRadio(false).get(position).getID() != mGestionRadio.getRadioCourante().getID()) {
                        // Stops any current stream before starting the tapped radio. setBuffering
                        // gets the radio, which GestionRadio presumably then holds as current,
                        // before player.play runs.
                        incrementBuff = 0;
                        mGestionRadio.setStop();
                        player.stop();
                        mGestionRadio.setBuffering(mGestionRadio.getListRadio(false).get(position));
                        try {

                            myListViewRadio.setRadioEnCours(mGestionRadio.getListRadio(false).get(position));
                            player.play(mGestionRadio.getListRadio(false).get(position), DRAWABLE_IC_LAUNCHER, CLS);
                        } catch (Exception e) {
                            // If play throws, the state becomes ERROR, so the next
                            // refreshAffichage shows the play icon and the next tap or toggle
                            // retries.
                            mGestionRadio.setError();
                            e.printStackTrace();
                        }
                        updateLvListRadio(false);
                        refreshAffichage();
                    } else {

                        // Tapping the radio that is already playing stops it, clears the highlight
                        // and resets the current radio in GestionRadio.
                        myListViewRadio.setRadioEnCours(new UneRadio());
                        mGestionRadio.setStop();
                        player.stop();
                        isBuffering = false;
                        incrementBuff = 0;
                        updateLvListRadio(false);
                        mGestionRadio.reInitRadioCourante();
                        refreshAffichage();
                        // Set after refreshAffichage, which may have restored the playback bar to
                        // wrap_content, so the bar ends up collapsed.
                        includeBarLecture.getView().getLayoutParams().height = 0;
                    }
                }
            }
        });

        // Un appui long inverse le like de la radio
        gvListRadio.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long id) {

                mGestionRadio.setLikeRevert(mGestionRadio.getListRadio(false).get(position));
                updateLvListRadio(false);
                refreshAffichage();
                // Returning true consumes the long press, so the item click listener does not also
                // fire and start or stop playback.
                return true;
            }
        });

    }

    private void TogglePlayStop() {
        // Reads the current radio and state before acting, because both branches change them.
        UneRadio r = mGestionRadio.getRadioCourante();
        int etat = mGestionRadio.getEtatCourant();


        // Stopped or in error, the current radio restarts. Any other state stops it, mirroring the
        // play/pause icon chosen in refreshAffichage.
        if (etat == ConstCommun.EtatRadio.STOP || etat == ConstCommun.EtatRadio.ERROR) {
            // Passes null, so the radio already held as current is played again. r is highlighted
            // in the grid before play starts.
            mGestionRadio.setBuffering(null);
            myListViewRadio.setRadioEnCours(r);
            try {

                player.play(r, DRAWABLE_IC_LAUNCHER, CLS);
            } catch (Exception e) {
                mGestionRadio.setError();
                e.printStackTrace();
            }
        } else {

            myListViewRadio.setRadioEnCours(new UneRadio());
            mGestionRadio.setStop();
            player.stop();
            isBuffering = false;
            incrementBuff = 0;
        }
        // Redraws only the list. The click listener calls refreshAffichage after this to update
        // the play/pause icon.
        updateLvListRadio(false);
    }

    private void LikeRadio() {

        // Toggles the like flag of the radio shown in the playback bar, then redraws the like icon
        // and the list.
        mGestionRadio.setLikeRevert(mGestionRadio.getRadioCourante());
        refreshAffichage();
        updateLvListRadio(false);
    }

    /**
     * Refresh de l'affichage (Play/Pause and Stop)
     */
    private void refreshAffichage() {
        UneRadio r = mGestionRadio.getRadioCourante();
        int etat = mGestionRadio.getEtatCourant();
        // The pause icon is shown in every state except stopped and error.
        if (etat != ConstCommun.EtatRadio.STOP && etat != ConstCommun.EtatRadio.ERROR) {
            // Buffering and playing states both show pause, so a tap on the button during
            // buffering stops the stream.
            includeBarLecture.ivBlockDetailLectureBtPlayPause.setImageResource(R.drawable.pause);
        } else {
            includeBarLecture.ivBlockDetailLectureBtPlayPause.setImageResource(R.drawable.play);
        }

        // While search text is present, all three ad slots collapse to height 0; clearing the
        // search restores them.
        if (!etBarInputSearchText.getText().toString().equals("")) {
            llMainAdBottom.getLayoutParams().height = 0;
            llMainAdMiddle.getLayoutParams().height = 0;
            llMainAdTop.getLayoutParams().height = 0;

        } else {
            llMainAdBottom.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            llMainAdMiddle.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            llMainAdTop.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }

        // The buffering bar is visible only while isBuffering is true, which the player callbacks
        // and stop paths maintain.
        if (isBuffering) {
            includeBarBuffering.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        } else {
            includeBarBuffering.getLayoutParams().height = 0;
        }

        if (includeBarLecture != null && includeBarLecture.getView() != null) {


            // An ID of -1 marks no current radio, as after reInitRadioCourante, and collapses the
            // playback bar.
            if (mGestionRadio.getRadioCourante().getID() == -1) {
                includeBarLecture.getView().getLayoutParams().height = 0;
            } else {
                includeBarLecture.getView().getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            }

            includeBarLecture.tvBlockDetailLectureNomRadio.setText(r.getNom());
            if (r.isLiked()) {
                includeBarLecture.ivBlockDetailLectureBtLike.setImageResource(R.drawable.like);
            } else {
                includeBarLecture.ivBlockDetailLectureBtLike.setImageResource(R.drawable.unlike);
            }

            //si moins de 2 qu'on ait ouvert l'appli
            if (nbLaunch < 2) {

                // Before the second launch the rating button gets zero size and zero margins.
                // Nothing in this class restores its earlier layout params.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
                lp.setMargins(0, 0, 0, 0);
                includeBarLecture.ivBlockDetailLectureBtGooglePlus.setLayoutParams(lp);
                includeBarLecture.ivBlockDetailLectureBtGooglePlus.invalidate();
            }
        }
    }

    /**
     * MAJ de la listView
     */
    public void updateLvListRadio(boolean reloadFiltreList) {

        // true makes GestionRadio rebuild its filtered list, as after a search; false reuses the
        // current one, as after a state or like change. The flag says whether the search box is
        // empty.
        myListViewRadio.updateData(mGestionRadio.getListRadio(reloadFiltreList), etBarInputSearchText.getText().toString().equals(""));
        myListViewRadio.notifyDataSetChanged();
    }

    //////////////////////////////////////////////////////////
    // ACTIVITY
    //////////////////////////////////////////////////////////


    @Override
    protected void onDestroy() {
        // Stops the ticker; otherwise it would keep reposting itself and hold the activity after
        // destruction.
        super.onDestroy();
        // Stop the buffering progress loop
        handlerBuffering.removeCallbacksAndMessages(null);
        // Releases the player when the activity ends.
        player.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both receivers are unregistered while paused, so headset and answer broadcasts stop
        // playback only while the activity is in the foreground.
        if (isReceiverHeadsetRegistered) {
            unregisterReceiver(mMyReceiverHeadset);
        }
        isReceiverHeadsetRegistered = false;

        if (isReceiverAnswerRegistered) {
            unregisterReceiver(mMyReceiverAnswer);
        }
        isReceiverAnswerRegistered = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checking the flags avoids registering twice on the first resume, since onCreate has
        // already registered both receivers.
        if (!isReceiverHeadsetRegistered) {
            registerReceiver(mMyReceiverHeadset, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
            isReceiverHeadsetRegistered = true;
        }
        if (!isReceiverAnswerRegistered) {

            registerReceiver(mMyReceiverAnswer, new IntentFilter(Intent.ACTION_ANSWER));
            isReceiverAnswerRegistered = true;
        }
    }

    @Override
    public void onBackPressed() {

        // With a search active, Back clears it instead of leaving. refreshAffichage then restores
        // the ad slots for the empty search.
        if (!etBarInputSearchText.getText().toString().equals("")) {
            clearRecherche();
        } else {
            super.onBackPressed();
        }
        refreshAffichage();
    }

    //////////////////////////////////////////////////////////
    // Suivi analytic
    //////////////////////////////////////////////////////////

    /**
     * Called when we need to track new Analytics
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        // Synchronized so concurrent callers cannot both create a tracker for the same key. The
        // first call creates it from ANALYTICS and caches it.
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            Tracker t = analytics.newTracker(ANALYTICS);
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }

    //////////////////////////////////////////////////////////
    // Nombre de colonnes selon la configuration
    //////////////////////////////////////////////////////////
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reads the column count from a string resource resolved for the new configuration. A
        // value that is not an integer makes Integer.valueOf throw NumberFormatException.
        gvListRadio.setNumColumns(Integer.valueOf(getString(R.string.gridview_nb_case)));
        gvListRadio.computeScroll();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Exceptions from starting the analytics session are swallowed so they cannot stop the
            // activity from starting.
            FlurryAgent.onStartSession(this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Ends the session begun in onStart; any exception is swallowed the same way.
            FlurryAgent.onEndSession(this);
        } catch (Exception e) {

        }
    }

}
