/*
 * Calling noOp forces class initialization, whose static block reads DrmSessionReference.EMPTY
 * into a discarded local.
 */
package drm;

import com.google.android.exoplayer2.drm.DrmSessionManager;

public abstract class DrmReferenceHelper {
    static {
        DrmSessionManager.DrmSessionReference reference = DrmSessionManager.DrmSessionReference.EMPTY;
    }

    public static void noOp() {}
}
