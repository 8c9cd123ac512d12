package ts;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;

import java.util.Map;

/**
 * Supplies the AC-4 extractor list. The Uri overload passes this factory, the URI and the headers
 * to e_2.a.
 */
public final class Ac4ExtractorsFactory implements ExtractorsFactory {

    @Override
    public Extractor[] createExtractors() {
        return Ac4Extractor.a();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        return com.google.android.exoplayer2.extractor.e_2.a(this, uri, responseHeaders);
    }
}
