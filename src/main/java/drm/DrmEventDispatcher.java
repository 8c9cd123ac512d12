/*
 * Static DRM event hooks that take a listener, a window index and a media period id, plus a state
 * or an exception for two of them, and return without calling the listener or touching any
 * argument. The class is abstract and has no instance members, so it is reachable only through
 * these static calls, and none of them has an effect a caller can observe.
 */
package drm;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaSource;

public abstract class DrmEventDispatcher {

    public static void dispatchSessionAcquiredWithState(
            DrmSessionEventListener listener, int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, int state) {

    }

    public static void dispatchSessionAcquired(
            DrmSessionEventListener listener, int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

    }

    public static void dispatchKeysLoaded(
            DrmSessionEventListener listener, int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

    }

    public static void dispatchKeysRestored(
            DrmSessionEventListener listener, int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

    }

    public static void dispatchKeysRemoved(
            DrmSessionEventListener listener, int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

    }

    public static void dispatchSessionReleased(
            DrmSessionEventListener listener, int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

    }

    public static void dispatchSessionError(
            DrmSessionEventListener listener,
            int windowIndex,
            MediaSource.MediaPeriodId mediaPeriodId,
            Exception exception) {

    }
}
