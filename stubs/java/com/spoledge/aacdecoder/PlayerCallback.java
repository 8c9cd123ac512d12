package com.spoledge.aacdecoder;

import android.media.AudioTrack;

/**
 * STAND-IN for com.spoledge.aacdecoder.PlayerCallback (aacdecoder-android, not served by Maven
 * Central): the callbacks MyPlayerAAC overrides. The MultiPlayer stand-in calls them from its own
 * thread; it has no speaker, so it never creates an AudioTrack nor fails in one
 * (playerAudioTrackCreated, playerExceptionPlayBackInFeed).
 */
public interface PlayerCallback {

    void playerStarted();

    void playerPCMFeedBuffer(boolean isPlaying, int bufSizeMs, int bufCapacityMs);

    void playerStopped(int perf);

    void playerException(Throwable t);

    void playerMetadata(String key, String value);

    void playerAudioTrackCreated(AudioTrack audioTrack);

    void playerExceptionPlayBackInFeed();
}
