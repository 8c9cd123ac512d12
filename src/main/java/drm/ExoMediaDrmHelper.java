/*
 * notifyKeyRequest accepts the media DRM object, a session id and a player id, and returns without
 * using them.
 */
package drm;

import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.drm.ExoMediaDrm;

public abstract class ExoMediaDrmHelper {

    public static void notifyKeyRequest(ExoMediaDrm exoMediaDrm, byte[] sessionId, PlayerId playerId) {
    }
}
