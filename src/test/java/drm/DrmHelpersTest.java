package drm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionManager;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrmHelpersTest {

    private final List<String> calls = new ArrayList<>();

    /**
     * Records every call as name.method and returns null. That only works for void or
     * object-returning methods, because a proxy returning null for a primitive throws on unboxing.
     */
    private DrmSession session(final String name) {
        return (DrmSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{DrmSession.class},
                (proxy, method, args) -> {
                    calls.add(name + "." + method.getName());
                    return null;
                });
    }

    @Test
    public void swapSessionsAcquiresTheNewBeforeReleasingTheOld() {
        DrmSession oldSession = session("old"), newSession = session("new");
        // The new session is acquired before the old one is released, so a session shared by both
        // never drops to zero references in between.
        DrmSessionUtil.swapSessions(oldSession, newSession);
        assertEquals(Arrays.asList("new.acquire", "old.release"), calls);

        calls.clear();
        // Swapping a session with itself, or null with null, makes no calls. A null side is
        // skipped, as the next two lines show.
        DrmSessionUtil.swapSessions(oldSession, oldSession);
        DrmSessionUtil.swapSessions(null, null);
        assertEquals(0, calls.size());

        DrmSessionUtil.swapSessions(null, newSession);
        DrmSessionUtil.swapSessions(oldSession, null);
        assertEquals(Arrays.asList("new.acquire", "old.release"), calls);
    }

    @Test
    public void managerUtilGivesTheFixedAnswers() {
        // Both answers are fixed constants, whatever the arguments, null included.
        assertSame(DrmSessionManager.DrmSessionReference.EMPTY, DrmSessionManagerUtil.acquireReference(null, null, null));
        assertSame(DrmSessionManager.DRM_UNSUPPORTED, DrmSessionManagerUtil.getUnsupportedManager());
    }
}
