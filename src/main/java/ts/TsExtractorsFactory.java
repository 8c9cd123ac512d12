package ts;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;

import java.util.Map;

/**
 * Supplies the TS extractor list. The Uri overload passes this factory, the URI and the headers to
 * e_2.a.
 */
public final class TsExtractorsFactory implements ExtractorsFactory {

    @Override
    public Extractor[] createExtractors() {
        return TsExtractor.a();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        return com.google.android.exoplayer2.extractor.e_2.a(this, uri, responseHeaders);
    }
}
