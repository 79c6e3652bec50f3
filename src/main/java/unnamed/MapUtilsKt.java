/*
 * Map builders and transforms over Kotlin Pair values. The putAll overloads copy pairs into a
 * destination in iteration order, and the fillMap overloads do the same and return the
 * destination. The sized builders use MapsKt.mapCapacity. Read-only results pass through
 * optimizeReadOnlyMap or emptyReadOnlyMap, which replace zero- and one-entry maps with the shared
 * empty map or a singleton map. Public entries null-check their arguments with getClass().
 */
package unnamed;

import kotlin.sequences.Sequence;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class MapUtilsKt {
   public static Map plusPair(Map map, Pair pair) {
      map.getClass();
      pair.getClass();
      Map result;
      // An empty source needs no copy, so the result is a one-entry read-only map.
      if (map.isEmpty()) {
         result = MapsKt.mapOf(pair);
      } else {
         // The copy keeps the source order. If the key already exists, its value is replaced but
         // the key keeps its original position.
         LinkedHashMap copy = new LinkedHashMap(map);
         copy.put(pair.getFirst(), pair.getSecond());
         result = (Map)copy;
      }

      return result;
   }

   public static Map mutableMapOf(Pair... pairs) {
      pairs.getClass();
      LinkedHashMap map = new LinkedHashMap(MapsKt.mapCapacity(pairs.length));
      putAll(map, pairs);
      return map;
   }

   public static Object getValue(Map map, Object key) {
      map.getClass();
      return MapsKt.getValue(map, key);
   }

   public static final Map fillMap(Pair[] pairs, Map destination) {
      pairs.getClass();
      destination.getClass();
      putAll(destination, pairs);
      return destination;
   }

   public static Map toMap(Sequence sequence) {
      sequence.getClass();
      // A sequence's length is unknown up front, so it is filled into an unsized map and shrunk
      // afterwards.
      return optimizeReadOnlyMap(fillMap(sequence, (Map)(new LinkedHashMap())));
   }

   public static Map toMap(Map map) {
      map.getClass();
      int size = map.size();
      Map result;
      // Example: a 1-entry map becomes a singleton and a 3-entry map a LinkedHashMap copy, so the
      // result never aliases the input.
      if (size != 0) {
         if (size != 1) {
            result = copyMap(map);
         } else {
            result = MapsKt.toSingletonMap(map);
         }
      } else {
         result = emptyReadOnlyMap();
      }

      return result;
   }

   public static Map toMap(Iterable pairs) {
      pairs.getClass();
      if (pairs instanceof Collection) {
         Collection collection = (Collection)pairs;
         int size = collection.size();
         if (size != 0) {
            if (size != 1) {
               // With two or more elements, the filled LinkedHashMap is returned as is; for
               // duplicate keys the last value is kept.
               return fillMap(pairs, new LinkedHashMap(MapsKt.mapCapacity(collection.size())));
            }

            Pair single;
            if (pairs instanceof List) {
               single = (Pair)((List)pairs).get(0);
            } else {
               single = (Pair)collection.iterator().next();
            }

            return MapsKt.mapOf(single);
         }

         return emptyReadOnlyMap();
      } else {
         // Other iterables have no known size, so they are filled first and then shrunk by
         // optimizeReadOnlyMap.
         return optimizeReadOnlyMap(fillMap(pairs, new LinkedHashMap()));
      }
   }

   public static final Map fillMap(Iterable pairs, Map destination) {
      pairs.getClass();
      destination.getClass();
      putAll(destination, pairs);
      return destination;
   }

   public static Map mapOf(Pair... pairs) {
      pairs.getClass();
      Map result;
      // Unlike mapOfPairs, a single pair still yields a LinkedHashMap here; only zero pairs give
      // the empty map.
      if (pairs.length > 0) {
         result = fillMap((Pair[])pairs, (Map)(new LinkedHashMap(MapsKt.mapCapacity(pairs.length))));
      } else {
         result = emptyReadOnlyMap();
      }

      return result;
   }

   public static void putAll(Map map, Sequence pairs) {
      map.getClass();
      pairs.getClass();
      Iterator iterator = pairs.iterator();

      // A later pair overwrites an earlier one with the same key, so the last value wins.
      while(iterator.hasNext()) {
         Pair pair = (Pair)iterator.next();
         Object key = pair.component1();
         map.put(key, pair.component2());
      }

   }

   public static Map plusMap(Map map, Map other) {
      map.getClass();
      other.getClass();
      LinkedHashMap result = new LinkedHashMap(map);
      // Entries of other override equal keys from map, and new keys are appended after map's
      // entries.
      result.putAll(other);
      return (Map)result;
   }

   public static final Map optimizeReadOnlyMap(Map map) {
      map.getClass();
      int size = map.size();
      Map result;
      if (size != 0) {
         // With two or more entries, the same map instance is returned, not a copy.
         if (size != 1) {
            result = map;
         } else {
            result = MapsKt.toSingletonMap(map);
         }
      } else {
         result = emptyReadOnlyMap();
      }

      return result;
   }

   public static void putAll(Map map, Pair[] pairs) {
      map.getClass();
      pairs.getClass();
      Pair[] array = pairs;
      int length = pairs.length;

      for(int i = 0; i < length; ++i) {
         Pair pair = array[i];
         Object key = pair.component1();
         map.put(key, pair.component2());
      }

   }

   public static Map emptyReadOnlyMap() {
      Map empty = MapsKt.emptyMap();
      empty.getClass();
      return empty;
   }

   public static LinkedHashMap createLinkedMap(Pair... pairs) {
      pairs.getClass();
      return (LinkedHashMap)fillMap((Pair[])pairs, (Map)(new LinkedHashMap(MapsKt.mapCapacity(pairs.length))));
   }

   public static Map minusKey(Map map, Object key) {
      map.getClass();
      // Removing from a copy leaves the caller's map unchanged. Optimizing afterwards lets a
      // 2-entry map that lost a key become a singleton.
      Map copy = copyMap(map);
      copy.remove(key);
      return optimizeReadOnlyMap(copy);
   }

   public static final Map fillMap(Sequence pairs, Map destination) {
      pairs.getClass();
      destination.getClass();
      putAll(destination, pairs);
      return destination;
   }

   public static Map copyMap(Map map) {
      map.getClass();
      return (Map)(new LinkedHashMap(map));
   }

   public static Map mapOfPairs(Pair[] pairs) {
      pairs.getClass();
      Map result;
      // Example: 0 pairs give the empty map, 1 pair a singleton map, and 3 pairs a LinkedHashMap
      // in argument order.
      switch(pairs.length) {
      case 0:
         result = emptyReadOnlyMap();
         break;
      case 1:
         result = MapsKt.mapOf(pairs[0]);
         break;
      default:
         result = (Map)fillMap((Pair[])pairs, (Map)(new LinkedHashMap(MapsKt.mapCapacity(pairs.length))));
      }

      return result;
   }

   public static HashMap hashMapOf(Pair... pairs) {
      pairs.getClass();
      // HashMap keeps no insertion order, unlike the LinkedHashMap builders in this class.
      HashMap map = new HashMap(MapsKt.mapCapacity(pairs.length));
      putAll(map, pairs);
      return map;
   }

   public static void putAll(Map map, Iterable pairs) {
      map.getClass();
      pairs.getClass();
      Iterator iterator = pairs.iterator();

      while(iterator.hasNext()) {
         Pair pair = (Pair)iterator.next();
         Object key = pair.component1();
         map.put(key, pair.component2());
      }

   }
}
