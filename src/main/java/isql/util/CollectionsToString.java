/*
 * Formats a map as key=value pairs, each built with string concatenation, joined by commas and
 * wrapped in braces.
 */
package isql.util;

import java.util.Map;

public class CollectionsToString {

	/**
	 * Gives "{key1=value1,key2=value2}" in the map's iteration order.
	 */
	public static <K, V> String mapToString(Map<K, V> map) {
		StringJoin joiner = new StringJoin(',');
		for (Map.Entry<K, V> entry : map.entrySet()) {
			joiner.add(entry.getKey() + "=" + entry.getValue());
		}
		return "{" + joiner + "}";
	}
}
