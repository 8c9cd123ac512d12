package mp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.extractor.ts.PsExtractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ExtractorsFactoriesTest {

    /**
     * Both createExtractors overloads must give exactly one extractor, of the format's own class.
     * The URI and empty header map must not change the choice.
     */
    private static void check(ExtractorsFactory factory, Class<?> extractor) {
        Extractor[] list = factory.createExtractors();
        assertEquals(1, list.length);
        assertEquals(extractor, list[0].getClass());
        Extractor[] byUri = factory.createExtractors(Uri.parse("http://radio.example/stream"), Collections.emptyMap());
        assertEquals(1, byUri.length);
        assertEquals(extractor, byUri[0].getClass());
    }

    @Test
    public void eachFactoryGivesItsFormatsExtractor() {
        check(new amr.AmrExtractorsFactory(), AmrExtractor.class);
        check(new flac.FlacExtractorsFactory(), FlacExtractor.class);
        check(new flv.FlvExtractorsFactory(), FlvExtractor.class);
        check(new Mp3ExtractorsFactory(), Mp3Extractor.class);
        check(new ogg.OggExtractorsFactory(), OggExtractor.class);
        check(new ts.Ac3ExtractorsFactory(), Ac3Extractor.class);
        check(new ts.Ac4ExtractorsFactory(), Ac4Extractor.class);
        check(new ts.AdtsExtractorsFactory(), AdtsExtractor.class);
        check(new ts.PsExtractorsFactory(), PsExtractor.class);
        check(new ts.TsExtractorsFactory(), TsExtractor.class);
    }

    private static boolean sniff(byte[] data) throws Exception {
        final ByteArrayInputStream in = new ByteArrayInputStream(data);
        // Adapts the byte stream to ExoPlayer's reader, which expects RESULT_END_OF_INPUT where
        // the stream returns -1. The stream starts at position 0 with a known length of
        // data.length.
        DefaultExtractorInput input = new DefaultExtractorInput((buffer, offset, length) -> {
            int n = in.read(buffer, offset, length);
            return n < 0 ? C.RESULT_END_OF_INPUT : n;
        }, 0, data.length);
        return new Mp3ExtractorsFactory().createExtractors()[0].sniff(input);
    }

    @Test
    public void mp3ExtractorSniffsAnMp3AndRejectsOtherData() throws Exception {
        // The path is relative to the working directory.
        assertTrue(sniff(Files.readAllBytes(Paths.get("stubs/data/tone.mp3"))));
        // 200000 bytes of filler hold no MPEG frame sync, so sniffing must reject them rather than
        // accept the data.
        byte[] text = new byte[200000];
        Arrays.fill(text, (byte) 'A');
        assertFalse(sniff(text));
    }
}
