/*
 * Fetches one song through wsApi off the main thread and passes the ChansonITunes, or an error
 * message, to the listener. execute stores artist and title in fields the task reads, then builds
 * a SongFetchTask, whose MyAsync constructor starts the work at once. Results arrive on the main
 * thread, which then clears running.
 */
package com.jalretor.radiolib.wrapper;

import com.jalretor.radiolib.objet.ChansonITunes;
import com.jalretor.radiolib.utils.WsApiBase;
import com.obtalin.ravenesslibrary.divers.MyAsync;

public class WrapperITunes {
    public WsApiBase wsApi;
    protected OnEventDataReceived onEventData = null;
    boolean running = false;

    String apiKey, artist, title;

    private SongFetchTask fetchTask;

    public WrapperITunes(WsApiBase wsApi, String appKey) {
        super();
        this.apiKey = appKey;
        this.wsApi = wsApi;
    }

    public void execute(final String artist, final String title) {
        // Calls made while a fetch is in flight are dropped, not queued, so only the first artist
        // and title are looked up.
        if (running) return;
        this.artist = artist;
        this.title = title;
        running = true;
        fetchTask = new SongFetchTask(this);
    }

    public void setOnEvent(OnEventDataReceived pOnEventData) {
        onEventData = pOnEventData;
    }

    private static class SongFetchTask extends MyAsync {
        ChansonITunes _song = new ChansonITunes();
        WrapperITunes owner;
        boolean failed = false;
        String strError = "";

        public SongFetchTask(WrapperITunes owner) {
            this.owner = owner;
        }

        @Override
        public void inBackground() {
            try {
                _song = owner.wsApi.getChanson(owner.apiKey, owner.artist, owner.title);
            } catch (final Exception e) {
                e.printStackTrace();
                strError = e.getMessage();
                failed = true;
            }
        }

        @Override
        public void onResult() {

            try {
                // getMessage can return null, so this keeps the listener from getting a null
                // string.
                if (strError == null)
                    strError = "";
                if (failed) {
                    if (owner.onEventData != null)
                        owner.onEventData.OnError(strError);
                }
                else {
                    if (owner.onEventData != null)
                        owner.onEventData.OnGetData(_song);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Cleared outside the try, so a listener that throws still lets the next execute run.
            owner.running = false;
        }
    }

    public interface OnEventDataReceived {
        public void OnGetData(ChansonITunes chanson);

        public void OnError(String strError);
    }
}
