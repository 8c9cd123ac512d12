/*
 * Wraps one Adman audio-ad instance, building its request once in the constructor and replacing
 * the instance with a freshly preloaded one whenever an ad completes, is skipped or fails. Adman
 * events set the ready and playing flags and are forwarded to an OnEvent callback, so setOnEvent
 * must be called before the first READY arrives. launchAd only starts an ad once READY has been
 * seen, and the host screen forwards its pause, resume, configuration, permission and destroy
 * calls to the matching methods here. Subclasses supply the request code used for the record-audio
 * permission.
 */
package com.obtalin.ravenesslibraryinstreamatic.code;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.instreamatic.adman.Adman;
import com.instreamatic.adman.AdmanRequest;
import com.instreamatic.adman.IAdman;
import com.instreamatic.adman.Region;
import com.instreamatic.adman.Type;
import com.instreamatic.adman.event.AdmanEvent;
import com.instreamatic.adman.view.IAdmanView;
import com.instreamatic.adman.voice.AdmanVoice;
import com.instreamatic.adman.voice.VoiceEvent;

public abstract class MyInstreamaticAbstract implements AdmanEvent.Listener, VoiceEvent.Listener {

    public final static String TAG="MY_DEBUG_INSTREAMATIC";

    /**
     * The count is checked before it is incremented, so at most MAX_ERROR delayed retries are ever
     * scheduled.
     */
    public final static int MAX_ERROR=10;

    protected IAdman adman;

    /**
     * Set by READY and cleared when an ad ends, is skipped or fails; launchAd does nothing unless
     * it is set.
     */
    private boolean ready=false;
    /**
     * Set by launchAd and cleared by the same end events; onResume and skip act only while it is
     * set.
     */
    private boolean playing=false;
    protected OnEvent onEvent=null;
    private AdmanRequest request;
    private CustomAdmanView admanView=null;
    private Activity activity;
    private ViewGroup container;
    private int errorCount=0;

    private CustomAdmanViewBindFactory viewBindFactory;
    Context context;
    private AudioManager audioManager;


    public MyInstreamaticAbstract(@Nullable Activity activity,Context context, ViewGroup container, Type type,int site,CustomAdmanViewBindFactory viewBindFactory,AudioManager audioManager){
        this.viewBindFactory=viewBindFactory;
        this.container=container;
        this.audioManager=audioManager;
        this.context=context;
        this.activity=activity;
        Log.d(TAG,"MyInstreamaticAbstract:init site_id="+site);
        request = new AdmanRequest.Builder()
                .setSiteId(site)
                .setRegion(site==1063?Region.GLOBAL:Region.EUROPE)
                .setType(type)
                .build();

        initAdman();
        // A site id of zero or below still builds the instance but requests no ad; preload is what
        // later yields READY.
        if(site>0) adman.preload();
    }

    /**
     * Each call creates a new Adman, replaces the field and registers this object for both event
     * types; the constructor, end events and the failure retry all call it.
     */
    private void initAdman() {

        adman = new Adman(context, request);
        // Without an Activity no view or voice module is bound, so onConfigurationChanged finds
        // no "view" module and has nothing to rebuild.
        if(activity!=null){
            viewBindFactory.refresh();
            admanView = new CustomAdmanView(activity,viewBindFactory,container);
            adman.bindModule(admanView);

            adman.bindModule(new AdmanVoice(context));
        }
        adman.getDispatcher().addListener(AdmanEvent.TYPE, this);
        adman.getDispatcher().addListener(VoiceEvent.TYPE, this);
    }

    public boolean isPlaying(){
        return playing;
    }

    /**
     * Returns whether an ad was started. If media volume is zero it is raised to a fifth of the
     * maximum, e.g. a maximum of 15 gives (int)3.0 = 3, before the show signal and start.
     */
    public boolean launchAd(){
        if(ready) {
            int currentMediaVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if(currentMediaVolume==0){
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,(int)(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)*0.2),0);
            }
            adman.sendCanShow();
            adman.start();
            playing = true;
        }
        return ready;
    }

    @Override
    public void onAdmanEvent(AdmanEvent admanEvent) {
        Log.d(TAG,"onAdmanEvent: " + admanEvent.getType().name());
        // Refreshed before every event, before any state changes.
        if(viewBindFactory!=null){
            viewBindFactory.refresh();
        }
        switch (admanEvent.getType()) {

            case READY:
                ready=true;
                this.onEvent.onReady();
                break;

            case STARTED:
                this.onEvent.onStarted();
                break;

            case COMPLETED:
                ready=false;
                this.playing=false;
                this.onEvent.onCompleted();
                // A fresh instance is built and preloaded so a later launchAd can find a new ad
                // ready.
                initAdman();
                adman.preload();
                break;

            case SKIPPED://TODO: Gerer si l'event apparaît.
                ready=false;
                this.playing=false;
                this.onEvent.onEndedRead();
                initAdman();
                adman.preload();
                break;

            case FAILED://TODO: Gerer si l'event apparaît.
                ready=false;
                this.playing=false;
                this.onEvent.onEndedRead();
                // Retry after a delay, up to MAX_ERROR times
                if(errorCount<MAX_ERROR) new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initAdman();
                        adman.preload();
                    }
                },1000);
                errorCount++;
                break;
        }
    }


    public abstract int getRequestCodePermissionRecordAudio();

    public void onConfigurationChanged(Configuration newConfig) {
        // Only present when an Activity was given, since that is when the view module is bound.
        IAdmanView view = (IAdmanView) adman.getModule("view");
        if (view != null) view.rebuild();
    }

    public void onDestroy() {
        // Detaches only from the current instance; instances replaced by initAdman keep their own
        // registrations.
        adman.getDispatcher().removeListener(AdmanEvent.TYPE, this);
        adman.getDispatcher().removeListener(VoiceEvent.TYPE, this);
    }
	
    public void onPause() {
        adman.pause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Preloads again only for this subclass's request code and when the first permission was
        // granted.
        if ( requestCode == getRequestCodePermissionRecordAudio() && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            adman.preload();
        }
    }

    public void onResume() {
        if ( playing) adman.play();
    }

    @Override
    public void onVoiceEvent(VoiceEvent event) {
        Log.d(TAG,"MyInstreamaticAbstract:onVoiceEvent");
        if(viewBindFactory!=null) {
            viewBindFactory.refresh();
        }
        switch (event.getType()) {
            case UPDATE:
                Log.d(TAG,"onVoiceEvent: " + event.getType().name() + " -- " + event.getTranscript());
                break;
            case RESPONSE:
                Log.d(TAG,"onVoiceEvent: " + event.getType().name() + " -- " + event.getResponse().action);
                break;
            default:
                Log.d(TAG,"onVoiceEvent: " + event.getType().name());
                break;
        }
    }

    /**
     * onCompleted reports a natural finish, while onEndedRead is sent for both skipped and failed
     * ads.
     */
    public interface OnEvent{
        void onReady();
        void onStarted();
        void onCompleted();
        void onEndedRead();
    }

    protected void setOnEvent(OnEvent onEvent) {
        this.onEvent = onEvent;
    }

    public void skip() {
        if(playing)adman.skip();
    }
}
