package ogg;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.e_2;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;

import java.util.Map;

/**
 * Supplies the Ogg extractor list. The Uri overload hands this factory, the URI and the headers to
 * e_2.a.
 */
public final class OggExtractorsFactory implements ExtractorsFactory {
    @Override
    public Extractor[] createExtractors() {
        return OggExtractor.a();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        return e_2.a(this, uri, responseHeaders);
    }
}
