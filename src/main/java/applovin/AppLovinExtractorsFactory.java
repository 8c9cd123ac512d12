/*
 * Implements l: createExtractors returns the array from a_2.e(), and the Uri overload a delegates
 * to c0_2.a with this factory, the Uri and the headers.
 */
package applovin;

import android.net.Uri;

import com.applovin.exoplayer2.e.c0_2;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.l;

import java.util.Map;

public final class AppLovinExtractorsFactory implements l {
    @Override
    public h_2[] createExtractors() {
        return com.applovin.exoplayer2.e.a.a_2.e();
    }

    @Override
    public h_2[] a(Uri uri, Map responseHeaders) {
        return c0_2.a(this, uri, responseHeaders);
    }
}
