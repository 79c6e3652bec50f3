// Stand-in for Kyant TagLib (native, not served here): reads tags through jaudiotagger instead,
// with TagLib's property names for the common fields.
package com.kyant.taglib;

import android.os.ParcelFileDescriptor;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagField;
import org.jaudiotagger.tag.TagTextField;
import org.jaudiotagger.tag.flac.FlacTag;
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentTag;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class TagLib {
    private TagLib() {}

    /**
     * Reads the tags of the audio file open at {@code fd}, which this call owns and closes (as the
     * real TagLib does). Returns null when the file can't be read.
     */
    public static Metadata getMetadata(int fd) {
        try {
            // Reaches the descriptor through the process's /proc fd link because jaudiotagger
            // reads by path, whereas the real TagLib reads the descriptor itself.
            File file = new File("/proc/self/fd/" + fd);
            // The link's name has no extension, so the format is taken from the file's header;
            // when that gives null, jaudiotagger goes by the canonical path's extension.
            String ext = formatOf(file);
            AudioFile audio = ext != null ? AudioFileIO.readAs(file, ext) : AudioFileIO.read(file.getCanonicalFile());
            return new Metadata(propertyMap(audio.getTag()));
        } catch (Exception e) {
            return null;
        } finally {
            try {
                ParcelFileDescriptor.adoptFd(fd).close();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    private static HashMap<String, String[]> propertyMap(Tag tag) {
        Map<String, List<String>> values = new LinkedHashMap<>();
        VorbisCommentTag vorbis = tag instanceof FlacTag ? ((FlacTag) tag).getVorbisCommentTag()
                : tag instanceof VorbisCommentTag ? (VorbisCommentTag) tag : null;
        if (vorbis != null) {
            // Xiph comments: the field names as written (less jaudiotagger's vendor entry), like TagLib.
            for (Iterator<TagField> it = vorbis.getFields(); it.hasNext(); ) {
                TagField field = it.next();
                if (field instanceof TagTextField && !field.getId().equals("VENDOR")) {
                    add(values, field.getId().toUpperCase(Locale.ROOT), ((TagTextField) field).getContent());
                }
            }
        } else if (tag != null) {
            for (FieldKey key : FieldKey.values()) {
                if (key == FieldKey.COVER_ART) continue;
                List<String> all;
                try {
                    all = tag.getAll(key);
                } catch (RuntimeException unsupported) {
                    continue;
                }
                for (String value : all) add(values, nameOf(key), value);
            }
        }
        HashMap<String, String[]> map = new HashMap<>();
        for (Map.Entry<String, List<String>> e : values.entrySet()) {
            map.put(e.getKey(), e.getValue().toArray(new String[0]));
        }
        return map;
    }

    private static void add(Map<String, List<String>> values, String key, String value) {
        if (value == null || value.isEmpty()) return;
        List<String> list = values.get(key);
        if (list == null) values.put(key, list = new ArrayList<>());
        list.add(value);
    }

    /** TagLib's property name for a jaudiotagger field where they differ. */
    private static String nameOf(FieldKey key) {
        switch (key) {
            case ALBUM_ARTIST: return "ALBUMARTIST";
            case TRACK: return "TRACKNUMBER";
            case DISC_NO: return "DISCNUMBER";
            case YEAR: return "DATE";
            default: return key.name();
        }
    }

    /** jaudiotagger's reader name for the file's content, or null to go by the file name. */
    private static String formatOf(File file) throws IOException {
        byte[] h = new byte[12];
        int n;
        try (InputStream in = new FileInputStream(file)) {
            n = in.read(h);
        }
        if (n < 12) return null;
        String head = new String(h, 0, 4, StandardCharsets.ISO_8859_1);
        String second = new String(h, 8, 4, StandardCharsets.ISO_8859_1);
        if (head.equals("fLaC")) return "flac";
        if (head.equals("OggS")) return "ogg";
        if (head.startsWith("ID3") || ((h[0] & 0xFF) == 0xFF && (h[1] & 0xE0) == 0xE0)) return "mp3";
        if (new String(h, 4, 4, StandardCharsets.ISO_8859_1).equals("ftyp")) return "m4a";
        if (head.equals("RIFF") && second.equals("WAVE")) return "wav";
        if (head.equals("FORM")) return "aif";
        if (head.equals("DSD ")) return "dsf";
        if ((h[0] & 0xFF) == 0x30 && (h[1] & 0xFF) == 0x26 && (h[2] & 0xFF) == 0xB2 && (h[3] & 0xFF) == 0x75) return "wma";
        return null;
    }
}
