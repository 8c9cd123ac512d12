package flac;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.e_2;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;

import java.util.Map;

/**
 * Supplies the FLAC extractor list. The Uri overload hands this factory, the URI and the headers
 * to e_2.a.
 */
public final class FlacExtractorsFactory implements ExtractorsFactory {
    @Override
    public Extractor[] createExtractors() {
        return FlacExtractor.a();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        return e_2.a(this, uri, responseHeaders);
    }
}
