package amr;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.extractor.e_2;

import java.util.Map;

/**
 * Supplies the AMR extractor list. The Uri overload hands this factory, the URI and the headers to
 * e_2.a.
 */
public final class AmrExtractorsFactory implements ExtractorsFactory {

    @Override
    public Extractor[] createExtractors() {
        return AmrExtractor.a();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        return e_2.a(this, uri, responseHeaders);
    }
}
