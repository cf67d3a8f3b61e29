/*
 * Appends a value to the list stored under a key. When the key has no list yet, an ArrayList is
 * created and stored first, so repeated values stay in insertion order.
 */
package isql.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapOfListHelp {
	public static <K, V> void put(Map<K, List<V>> mapOfLists, K key, V value) {
		List<V> lstValueForKey = mapOfLists.get(key);
		if (lstValueForKey == null) {
			lstValueForKey = new ArrayList<>();
			mapOfLists.put(key, lstValueForKey);
		}
		lstValueForKey.add(value);
	}

}
