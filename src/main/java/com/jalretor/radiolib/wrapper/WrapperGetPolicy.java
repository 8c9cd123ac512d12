package com.jalretor.radiolib.wrapper;

import com.jalretor.radiolib.utils.WsApiBase;
import com.obtalin.ravenesslibrary.divers.MyAsync;

/**
 * Loads a page through wsApi on a background thread and hands its HTML to the listener on the main
 * thread; a failed load is only logged.
 */
public class WrapperGetPolicy {
    public WsApiBase wsApi;
    protected OnEvent onEvent = null;

    public WrapperGetPolicy(WsApiBase wsApi) {
        this.wsApi = wsApi;
    }

    public void setOnEvent(OnEvent pOnEvent) {
        onEvent = pOnEvent;
    }

    public void execute(final String url) {
        new MyAsync() {
            // Stays null when the load fails, so the listener only ever receives a loaded page.
            String html;

            @Override
            public void inBackground() {
                try {
                    html = wsApi.getHtml(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult() {
                // onEvent is read when the result arrives: a listener set after execute still gets
                // the page, one removed meanwhile gets nothing.
                if (html != null && onEvent != null) {
                    onEvent.OnGetHtml(html);
                }
            }
        };
    }

    public interface OnEvent {
        public void OnGetHtml(String html);
    }
}
