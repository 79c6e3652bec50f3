/*
 * Derives album cache keys and display names from song and album data. buildAlbumKey is the core:
 * it lowercases the cleaned album title and picks one identity suffix, and albumKey,
 * buildAlbumKey$default and albumKeys call it with different inputs. albumKeys also adds extra
 * alternative keys for one album. albumArtistName and mostCommon pick a representative artist by
 * majority vote over songs. artistIdFor maps a name to an id through a lookup map, and firstValid
 * picks the first usable of two names.
 */
package unnamed;

import com.galtaria.mfbyy.data.model.Song;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.collections.GroupingKt;
import kotlin.collections.Grouping;
import kotlin.sequences.SequencesKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

public abstract class MediaCacheKeys {
    /**
     * Returns two or three keys in a fixed order: the standard key with no directory and
     * isExternalMedia false, then a media:<id> key, then an art:<uri> key only when the art URI is
     * non-blank. The list is not deduplicated; with a blank artist and no art, the first key's
     * suffix is also media:<id>, so the first two keys carry the same title and suffix.
     */
    public static final List albumKeys(AlbumEntity $this$albumKeys) {

        Collection destination$iv$iv = new ArrayList();
        CacheKey it = MediaCacheKeys.buildAlbumKey$default(
                $this$albumKeys.getTitle(),
                $this$albumKeys.getArtistName(),
                $this$albumKeys.getAlbumArtUriString(),
                null,
                $this$albumKeys.getId(),
                false,
                32,
                null
        );
        destination$iv$iv.add(it);

        // Uses the same title rule as buildAlbumKey: a blank cleaned title becomes "Unknown
        // Album", then it is lowercased with Locale.ROOT so the key does not depend on the default
        // locale.
        String rawName = FeaturedArtistSplitter.cleanOrEmpty($this$albumKeys.getTitle());
        String name = StringUtils.isBlank(rawName) ? "Unknown Album" : rawName;
        Locale locale = Locale.ROOT;
        String lowerTitle = name.toLowerCase(locale);
        long idVal = $this$albumKeys.getId();
        String idSuffix = "media:" + idVal;
        CacheKey mediaKey = new CacheKey(lowerTitle, idSuffix);
        destination$iv$iv.add(mediaKey);

        String artUri = $this$albumKeys.getAlbumArtUriString();
        // The art key is added only for a non-null, non-blank URI, and its title part is computed
        // exactly as for the media key.
        if (!(artUri == null || StringUtils.isBlank(artUri))) {
            String rawWithArt = FeaturedArtistSplitter.cleanOrEmpty($this$albumKeys.getTitle());
            name = StringUtils.isBlank(rawWithArt) ? "Unknown Album" : rawWithArt;
            lowerTitle = name.toLowerCase(locale);
            CharSequence trimmed = StringUtils.trim($this$albumKeys.getAlbumArtUriString());
            idSuffix = "art:" + trimmed;
            CacheKey artKey = new CacheKey(lowerTitle, idSuffix);
            destination$iv$iv.add(artKey);
        }

        return CollectionsKt.toList(destination$iv$iv);
    }

    /**
     * Tries albumArtist before album, despite the parameter order, and returns the first one
     * validOrNull accepts, or null if neither is usable.
     */
    public static final String firstValid(String album, String albumArtist) {
        return (String) SequencesKt.firstOrNull(SequencesKt.mapNotNull(
                ArraysKt.asSequence(new String[]{albumArtist, album}),
                (Function1<String, String>) MediaCacheKeys::validOrNull));
    }

    // Bit 0x20 of the mask means isExternalMedia was left at its default (false).
    public static CacheKey buildAlbumKey$default(
            String album,
            String artist,
            String albumArtUri,
            String directory,
            long fallbackId,
            boolean isExternalMedia,
            int mask,
            Object marker) {
        return buildAlbumKey(album, artist, albumArtUri, directory, fallbackId,
                (mask & 0x20) != 0 ? false : isExternalMedia);
    }

    /**
     * With preferAlbumArtist set and at least one usable album artist, the most common album
     * artist wins. Otherwise the most common first track artist wins, then the album artist, then
     * "Unknown Artist". An empty song list returns "Unknown Artist" at once.
     */
    public static final String albumArtistName(List songs, boolean preferAlbumArtist, List delimiters,
            List protectedNames) {
        if (songs.isEmpty()) {
            return "Unknown Artist";
        }
        ArrayList albumArtists = new ArrayList();
        Iterator iterator = songs.iterator();
        while (iterator.hasNext()) {
            // Album artists that normalize to null or blank are dropped, so they never count
            // toward the vote.
            String albumArtist = FeaturedArtistSplitter.normalizeName(((Song) iterator.next()).getAlbumArtist());
            if (albumArtist == null || StringUtils.isBlank(albumArtist)) {
                albumArtist = null;
            }
            if (albumArtist != null) {
                albumArtists.add(albumArtist);
            }
        }
        String commonAlbumArtist = mostCommon(albumArtists);
        ArrayList trackArtists = new ArrayList(CollectionsKt.collectionSizeOrDefault(songs, 10));
        for (Song song : (List<Song>) songs) {
            // Only the first name returned by ListUtils.mergeList counts for each song, after
            // cleanOrEmpty; empty results are later dropped by mostCommon.
            trackArtists.add(FeaturedArtistSplitter.cleanOrEmpty((String) CollectionsKt.firstOrNull(
                    ListUtils.mergeList(song.getArtist(), song.getRawArtists(), delimiters,
                            protectedNames, true))));
        }
        String commonTrackArtist = mostCommon(trackArtists);
        // Example: preferAlbumArtist false, album artist "A" and track artist "B" gives "B"; with
        // no usable track artist it gives "A".
        if (!preferAlbumArtist || commonAlbumArtist == null) {
            if (commonTrackArtist != null) {
                return commonTrackArtist;
            }
            if (commonAlbumArtist == null) {
                return "Unknown Artist";
            }
        }
        return commonAlbumArtist;
    }

    // Looks up the full name first, then its first split artist, then falls back to the first song.
    public static final long artistIdFor(String artistName, List songs, Map artistIds, List delimiters,
            List protectedNames) {
        // The whole name passes through StringUtils.trim before lookup, so it must match a map key
        // exactly after that.
        Number id = (Long) artistIds.get(StringUtils.trim(artistName).toString());
        if (id != null) {
            return id.longValue();
        }
        String firstArtist = (String) CollectionsKt.firstOrNull(
                FeaturedArtistSplitter.splitArtists(artistName, delimiters, protectedNames));
        CharSequence key;
        if (firstArtist != null) {
            key = StringUtils.trim(firstArtist).toString();
        } else {
            key = null;
        }
        if (key != null && key.length() != 0) {
            Number firstArtistId = (Long) artistIds.get(key);
            if (firstArtistId != null) {
                return firstArtistId.longValue();
            }
        }
        // With no songs and no map match, the result is 0.
        Song song = (Song) CollectionsKt.firstOrNull(songs);
        if (song != null) {
            return song.getArtistId();
        }
        return 0L;
    }

    public static final CacheKey albumKey(Song song) {
        // Long.parseLong throws NumberFormatException when the song id is not a decimal long.
        // Sources that MediaSourceChecker reports as external skip the art URI step in
        // buildAlbumKey.
        return buildAlbumKey(song.getAlbum(), song.getAlbumArtist(), song.getAlbumArtUri(), song.getDirectory(),
                Long.parseLong(song.getId()), MediaSourceChecker.INSTANCE.isExternal(song.getSource()));
    }

    // Most frequent non-empty trimmed name; on a tie the shorter name wins.
    public static final String mostCommon(List names) {
        // Example: ["Anne", "Ann", "Anne", "Ann", ""] counts Anne 2 and Ann 2 after the empty name
        // is dropped, and the tie in count goes to the shorter "Ann".
        ArrayList trimmedNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(names, 10));
        Iterator iterator = names.iterator();
        while (iterator.hasNext()) {
            trimmedNames.add(StringUtils.trim((String) iterator.next()).toString());
        }
        ArrayList nonEmptyNames = new ArrayList();
        // Effectively final alias read by the anonymous Grouping, which eachCount iterates once to
        // count each distinct name.
        Iterable source = nonEmptyNames;
        Iterator trimmedIterator = trimmedNames.iterator();
        while (trimmedIterator.hasNext()) {
            Object current;
            Object element = current = trimmedIterator.next();
            if (((String) current).length() > 0) {
                nonEmptyNames.add(element);
            }
        }
        Map counts = GroupingKt.eachCount(new Grouping() {
            @Override
            public Iterator sourceIterator() {
                return source.iterator();
            }

            @Override
            public Object keyOf(Object element) {
                return (String) element;
            }
        });
        Comparator byCount = new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
                return ComparisonsKt.compareValues((Comparable) ((Map.Entry) first).getValue(),
                        (Comparable) ((Map.Entry) second).getValue());
            }
        };
        Comparator byCountThenShorter = new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
                int compare = byCount.compare(first, second);
                if (compare != 0) {
                    return compare;
                }
                // The arguments are swapped here so the shorter key compares as larger, which
                // maxWithOrNull then picks.
                return ComparisonsKt.compareValues(((String) ((Map.Entry) second).getKey()).length(),
                        ((String) ((Map.Entry) first).getKey()).length());
            }
        };
        // An empty list, or one holding only empty names, leaves no entries, so the result is
        // null.
        Map.Entry entry = (Map.Entry) CollectionsKt.maxWithOrNull((Iterable) counts.entrySet(), byCountThenShorter);
        if (entry != null) {
            return (String) entry.getKey();
        }
        return null;
    }

    /**
     * Suffix precedence: a non-blank artist gives artist:<cleaned lowercase artist>; otherwise,
     * for non-external media, a non-blank art URI gives art:<uri>; otherwise a non-blank directory
     * gives dir:<lowercase directory>; otherwise media:<fallbackId>.
     */
    public static final CacheKey buildAlbumKey(
            String album,
            String artist,
            String albumArtUri,
            String directory,
            long fallbackId,
            boolean isExternalMedia) {
        String rawName = FeaturedArtistSplitter.cleanOrEmpty(album);
        String name = StringUtils.isBlank(rawName) ? "Unknown Album" : rawName;
        Locale locale = Locale.ROOT;
        String lowerTitle = name.toLowerCase(locale);
        String identitySuffix;

        // This first choice survives only when the artist is blank and isExternalMedia is true;
        // every other path overwrites it.
        boolean hasDirectory = !(directory == null || StringUtils.isBlank(directory));
        if (hasDirectory) {
            CharSequence trimmedDir = StringUtils.trim(directory);
            String dirLower = trimmedDir.toString().toLowerCase(locale);
            identitySuffix = "dir:" + dirLower;
        } else {
            identitySuffix = "media:" + fallbackId;
        }

        boolean hasArtist = !(artist == null || StringUtils.isBlank(artist));
        if (hasArtist) {
            String normalizedArtist = FeaturedArtistSplitter.cleanOrEmpty(artist);
            String artistLower = normalizedArtist.toLowerCase(locale);
            identitySuffix = "artist:" + artistLower;
        } else {
            // Example: blank artist, art "cover.jpg", null directory, fallbackId 42. Non-external
            // media gives art:cover.jpg, while external media keeps media:42 from the first step.
            boolean skipArtUri = isExternalMedia;
            if (!skipArtUri) {
                boolean hasArtUri = !(albumArtUri == null || StringUtils.isBlank(albumArtUri));
                if (hasArtUri) {
                    CharSequence trimmedUri = StringUtils.trim(albumArtUri);
                    identitySuffix = "art:" + trimmedUri.toString();
                } else {
                    boolean hasDir2 = !(directory == null || StringUtils.isBlank(directory));
                    if (hasDir2) {
                        CharSequence trimmedDir2 = StringUtils.trim(directory);
                        String dirLower2 = trimmedDir2.toString().toLowerCase(locale);
                        identitySuffix = "dir:" + dirLower2;
                    } else {
                        identitySuffix = "media:" + fallbackId;
                    }
                }
            }
        }

        return new CacheKey(lowerTitle, identitySuffix);
    }

    /**
     * Rejects null, blank and any case variant of "<unknown>" after normalizeName; otherwise it
     * returns the normalized value, not the input.
     */
    public static String validOrNull(String value) {
        String cleaned = FeaturedArtistSplitter.normalizeName(value);
        if (cleaned != null && !StringUtils.isBlank(cleaned)
                && !StringsKt.equals(cleaned, "<unknown>", true)) {
            return cleaned;
        }
        return null;
    }

}
