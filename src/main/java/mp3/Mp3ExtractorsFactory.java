package mp3;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.e_2;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;

import java.util.Map;

/**
 * Supplies the MP3 extractor list. The Uri overload hands this factory, the URI and the headers to
 * e_2.a.
 */
public final class Mp3ExtractorsFactory implements ExtractorsFactory {
    @Override
    public Extractor[] createExtractors() {
        return Mp3Extractor.a();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        return e_2.a(this, uri, responseHeaders);
    }
}
