package ts;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;

import java.util.Map;

/**
 * Supplies the ADTS extractor list. The Uri overload gives the same list.
 */
public final class AdtsExtractorsFactory implements ExtractorsFactory {

    @Override
    public Extractor[] createExtractors() {
        return AdtsExtractor.FACTORY.createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        return createExtractors();
    }
}
