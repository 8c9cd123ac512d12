/*
 * swapSessions acquires the new session before releasing the old one, does nothing when both are
 * the same object and skips whichever side is null; isSessionUnused always returns false.
 */
package drm;

import com.google.android.exoplayer2.drm.DrmSession;

public abstract class DrmSessionUtil {

    public static void swapSessions(DrmSession oldSession, DrmSession newSession) {
        if (oldSession == newSession) return;
        if (newSession != null) newSession.acquire(null);
        if (oldSession != null) oldSession.release(null);
    }

    public static boolean isSessionUnused(DrmSession session) {
        return false;
    }
}
