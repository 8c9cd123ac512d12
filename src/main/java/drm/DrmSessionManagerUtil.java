/*
 * acquireReference returns DrmSessionReference.EMPTY whatever manager, dispatcher or format it
 * gets, getUnsupportedManager returns DrmSessionManager.DRM_UNSUPPORTED, and prepare and release
 * leave the manager untouched. The static block reads DRM_UNSUPPORTED into an unused local when
 * the class first loads.
 */
package drm;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;

public abstract class DrmSessionManagerUtil {

    static {
        DrmSessionManager manager = DrmSessionManager.DRM_UNSUPPORTED;
    }

    public static DrmSessionManager.DrmSessionReference acquireReference(
            DrmSessionManager sessionManager,
            DrmSessionEventListener.EventDispatcher eventDispatcher,
            Format format) {
        return DrmSessionManager.DrmSessionReference.EMPTY;
    }

    public static DrmSessionManager getUnsupportedManager() {
        return DrmSessionManager.DRM_UNSUPPORTED;
    }

    public static void prepare(DrmSessionManager sessionManager) {

    }

    public static void release(DrmSessionManager sessionManager) {

    }
}
