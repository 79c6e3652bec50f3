/*
 * Turns a flat list of songs into ordered album entries. Songs are bucketed by album id and name
 * in first-seen order. Each bucket is sorted with songOrder and summarized into an AlbumEntry with
 * a year, an art URI and a display name. The three song comparators chain: songOrder defers to
 * trackOrder, which defers to discOrder, and each level decides only on a tie at the level before
 * it.
 */
package unnamed;

import com.galtaria.mfbyy.data.model.Song;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

public abstract class AlbumGrouping {

    // Orders songs by disc, then track, then title.
    public static final Comparator songOrder = new Comparator() {
        @Override
        public final int compare(Object obj, Object obj2) {
            // Disc and track are settled first by trackOrder, so the lowercased root-locale title
            // breaks ties only when both match.
            int result = trackOrder.compare(obj, obj2);
            if (result != 0) {
                return result;
            }
            return ComparatorUtils.compareNullable(((Song) obj).getTitle().toLowerCase(Locale.ROOT), ((Song) obj2).getTitle().toLowerCase(Locale.ROOT));
        }
    };
    private static final Comparator discOrder = new Comparator() {
        // A missing disc number counts as disc 1.
        private final int disc(Song song) {
            Object discNumber = song.getDiscNumber();
            if (discNumber == null) {
                discNumber = 1;
            }
            // Example: a song with no disc number sorts among the disc 1 songs and before any disc
            // 2 song.
            return ((Number) discNumber).intValue();
        }

        @Override
        public final int compare(Object obj, Object obj2) {
            return ComparatorUtils.compareNullable(disc((Song) obj), disc((Song) obj2));
        }
    };
    private static final Comparator trackOrder = new Comparator() {
        // Songs without a track number go last.
        private final int track(Song song) {
            Object num;
            // Zero or negative track numbers map to Integer.MAX_VALUE, so track 3 sorts before a
            // song whose track is 0.
            if (song.getTrackNumber() > 0) {
                num = Integer.valueOf(song.getTrackNumber());
            } else {
                num = Integer.MAX_VALUE;
            }
            return ((Number) num).intValue();
        }

        @Override
        public final int compare(Object obj, Object obj2) {
            int result = discOrder.compare(obj, obj2);
            if (result != 0) {
                return result;
            }
            return ComparatorUtils.compareNullable(track((Song) obj), track((Song) obj2));
        }
    };

    public static final List getAlbums(List list) {
        return buildAlbums(list);
    }

    public static final List buildAlbums(List list) {
        String str;
        // An empty input returns an empty list before any map is built.
        if (list.isEmpty()) {
            return CollectionsKt.emptyList();
        }
        // LinkedHashMap keeps buckets in the order their first song appeared, and that order
        // survives as the tie order because the later sorts are stable.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Object obj : list) {
            Song song = (Song) obj;
            // The key is the (album id, album name) pair, so two songs that share an id but carry
            // different names land in separate entries.
            Pair create = TuplesKt.to(song.getAlbumId(), song.getAlbum());
            Object obj2 = linkedHashMap.get(create);
            if (obj2 == null) {
                obj2 = new ArrayList();
                linkedHashMap.put(create, obj2);
            }
            ((List) obj2).add(obj);
        }
        ArrayList arrayList = new ArrayList(linkedHashMap.size());
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            Pair pair = (Pair) entry.getKey();
            List list2 = (List) entry.getValue();
            // Songs inside an entry are sorted, but the year and art scans below walk the unsorted
            // bucket in input order.
            List sortedWith = CollectionsKt.sortedWith(list2, songOrder);
            // The album year is the latest positive year among its songs.
            Collection arrayList2 = new ArrayList();
            Iterator it = list2.iterator();
            while (it.hasNext()) {
                Number number = ((Song) it.next()).getYear();
                // Example: years 0, 2001 and 1999 keep 2001 and 1999, so the year becomes 2001. If
                // every year is zero or less, maxOrNull yields null and the album is undated.
                if (number.intValue() <= 0) {
                    number = null;
                }
                if (number != null) {
                    arrayList2.add(number);
                }
            }
            Integer maxOrNull = (Integer) CollectionsKt.maxOrNull((Iterable<Integer>) arrayList2);
            Iterator it2 = list2.iterator();
            // Takes the first non-null art URI in input order. Because str is reset before each
            // hasNext check, it stays null when no song has one.
            do {
                str = null;
                if (!it2.hasNext()) {
                    break;
                }
                str = ((Song) it2.next()).getAlbumArtUriString();
            } while (str == null);
            long id = ((Number) pair.getFirst()).longValue();
            String name = (String) pair.getSecond();
            // A blank name and a null name both fall back to the fixed label, but the map key
            // keeps the raw name, so a null-named group and a blank-named group with the same id
            // stay separate entries.
            if (StringUtils.isBlank(name)) {
                name = null;
            }
            if (name == null) {
                name = "Unknown Album";
            }
            AlbumEntry albumEntry = new AlbumEntry(id, name, maxOrNull, str, sortedWith);
            arrayList.add(albumEntry);
        }
        // Dated albums come first, newest first; undated albums follow by name.
        ArrayList withYear = new ArrayList();
        ArrayList withoutYear = new ArrayList();
        for (Object obj : arrayList) {
            if (((AlbumEntry) obj).getYear() != null) {
                withYear.add(obj);
                continue;
            }
            withoutYear.add(obj);
        }
        Pair separateKt = new Pair(withYear, withoutYear);
        List list3 = (List) separateKt.getFirst();
        List list4 = (List) separateKt.getSecond();
        Comparator yearOrder = new Comparator() {
            @Override
            public final int compare(Object obj, Object obj2) {
                Integer year2 = ((AlbumEntry) obj2).getYear();
                Integer year1 = ((AlbumEntry) obj).getYear();
                // The arguments are swapped, so a larger year sorts first; for example, 2020 comes
                // before 2015.
                return ComparatorUtils.compareNullable(year2 != null ? year2 : Integer.MIN_VALUE, year1 != null ? year1 : Integer.MIN_VALUE);
            }
        };
        List sortedWith2 = CollectionsKt.sortedWith(list3, new Comparator() {
            @Override
            public final int compare(Object obj, Object obj2) {
                int result = yearOrder.compare(obj, obj2);
                if (result != 0) {
                    return result;
                }
                // Albums with the same year fall back to case-insensitive name order in the root
                // locale.
                return ComparatorUtils.compareNullable(((AlbumEntry) obj).getName().toLowerCase(Locale.ROOT), ((AlbumEntry) obj2).getName().toLowerCase(Locale.ROOT));
            }
        });
        // Undated entries are sorted by lowercased name alone and appended after every dated
        // entry.
        return CollectionsKt.plus(sortedWith2, CollectionsKt.sortedWith(list4, new Comparator() {
            @Override
            public final int compare(Object obj, Object obj2) {
                return ComparatorUtils.compareNullable(((AlbumEntry) obj).getName().toLowerCase(Locale.ROOT), ((AlbumEntry) obj2).getName().toLowerCase(Locale.ROOT));
            }
        }));
    }
}
