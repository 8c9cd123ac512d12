package com.spoledge.aacdecoder;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * STAND-IN for com.spoledge.aacdecoder.MultiPlayer (aacdecoder-android, not served by Maven
 * Central), written from MyPlayerAAC's calls. It really opens the stream (header Icy-MetaData: 1),
 * checks the response code when asked, reads the stream on its own thread, reports the buffer fill
 * from the bytes read and the stream's bitrate (icy-br header, else the first MP3 frame header),
 * each ICY StreamTitle, errors, and the end of the reading, asked for or not. Decoding to a
 * speaker is the device's part: not done here; the buffer drains in real time as a speaker would
 * drain it, once it was full.
 */
public class MultiPlayer {

    /** Buffer capacity: playback starts when it is full. */
    static final int CAPACITY_MS = 1500;
    // layer III bitrates (kbit/s) by the frame header's index: MPEG-1, then MPEG-2 / 2.5
    static final int[] BR_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    static final int[] BR_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

    private final PlayerCallback callback;
    private boolean responseCodeCheck;
    private volatile boolean stopped;

    public MultiPlayer(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setResponseCodeCheckEnabled(boolean enabled) {
        responseCodeCheck = enabled;
    }

    public void playAsync(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                play(url);
            }
        }).start();
    }

    /**
     * Ends the reading; after it the player calls back only playerStopped, once its thread ends.
     */
    public void stop() {
        stopped = true;
    }

    void play(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("Icy-MetaData", "1");
            if (responseCodeCheck && conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + conn.getResponseMessage());
            }
            DataInputStream in = new DataInputStream(conn.getInputStream());
            int metaint = conn.getHeaderFieldInt("icy-metaint", 0);
            int kbps = conn.getHeaderFieldInt("icy-br", 0);
            callback.playerStarted();
            byte[] buf = new byte[4096];
            long octets = 0, debut = 0;
            int avantMeta = metaint;
            while (!stopped) {
                int n = in.read(buf, 0, metaint > 0 ? Math.min(buf.length, avantMeta) : buf.length);
                if (n < 0) break;
                // Only MP3 frames give a bitrate here, so an AAC stream without icy-br ends in an
                // error; the library plays AAC.
                if (kbps == 0) kbps = bitrate(buf, n);
                octets += n;
                avantMeta -= n;
                long now = System.currentTimeMillis();
                // Fill comes from bytes read, not decoded audio: 2000 bytes at 32 kbit/s gives 500
                // ms, less time played.
                int ms = (int) (octets * 8 / kbps - (debut == 0 ? 0 : now - debut));
                if (debut == 0 && ms >= CAPACITY_MS) debut = now;
                callback.playerPCMFeedBuffer(debut != 0, Math.max(0, Math.min(ms, CAPACITY_MS)), CAPACITY_MS);
                if (ms > CAPACITY_MS) Thread.sleep(ms - CAPACITY_MS);
                if (metaint > 0 && avantMeta == 0) {
                    // metadata block: one length byte (x 16), then "StreamTitle='...';..." padded with 0
                    byte[] meta = new byte[in.readUnsignedByte() * 16];
                    in.readFully(meta);
                    String s = new String(meta, "UTF-8");
                    int i = s.indexOf("StreamTitle='");
                    if (i >= 0) callback.playerMetadata("StreamTitle", s.substring(i + 13, s.indexOf("';", i)));
                    avantMeta = metaint;
                }
            }
        } catch (Throwable t) {
            if (!stopped) callback.playerException(t);
        } finally {
            if (conn != null) conn.disconnect();
            // nothing is decoded here, so there is no decoding performance to give
            callback.playerStopped(0);
        }
    }

    static int bitrate(byte[] b, int n) throws IOException {
        for (int i = 0; i + 2 < n; i++) {
            // frame sync (11 bits set) and layer III
            if ((b[i] & 0xFF) == 0xFF && (b[i + 1] & 0xE6) == 0xE2) {
                int idx = (b[i + 2] >> 4) & 0x0F;
                if (idx > 0 && idx < 15) return ((b[i + 1] >> 3) & 3) == 3 ? BR_V1[idx] : BR_V2[idx];
            }
        }
        throw new IOException("no MP3 frame header");
    }
}
