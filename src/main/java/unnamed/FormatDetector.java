package unnamed;

import org.gagravarr.ogg.HighLevelOggStreamPacket;
import org.gagravarr.ogg.IOUtils;
import org.gagravarr.ogg.OggPacket;
import org.gagravarr.opus.OpusAudioData;
import org.gagravarr.opus.OpusInfo;
import org.gagravarr.opus.OpusPacket;
import org.gagravarr.opus.OpusTags;

public abstract class FormatDetector extends HighLevelOggStreamPacket {
    public static boolean canDetect(OggPacket data) {
        // Only a stream's first packet is tested; any later packet reports false.
        return data.isBeginningOfStream() ? matchesSignature(data) : false;
    }

    public static boolean matchesSignature(OggPacket data) {
        byte[] content = data.getData();
        // Файл недостаточно длинный, чтобы содержать сигнатуру
        if (content.length < 12) {
            return false;
        }

        if (IOUtils.byteRangeMatches(OpusPacket.MAGIC_HEADER_BYTES, content, 0)) {
            return true;
        }

        if (IOUtils.byteRangeMatches(OpusPacket.MAGIC_TAGS_BYTES, content, 0)) {
            return true;
        }

        return false;
    }

    public static OpusPacket detectFormat(OggPacket data) {
        if (matchesSignature(data)) {
            byte[] content = data.getData();
            // The length check in matchesSignature guarantees that index 4 exists. Any other
            // header byte falls through to audio data.
            byte headerType = content[4];
            if (headerType == 72) {
                return new OpusInfo(data);
            }
            if (headerType == 84) {
                return new OpusTags(data);
            }
        }

        return new OpusAudioData(data);
    }
}
