/*
 * Builds a string with a separator between items. The first flag suppresses the separator before
 * the first item only. The array and collection overloads feed each element through the
 * single-item add. For example, join(["a","b","c"], ',') gives "a,b,c", and an empty input gives
 * "".
 */
package isql.util;

import java.util.Collection;

public class StringJoin {
	StringBuilder builder = new StringBuilder();
	public char separator;
	public boolean first = true;
	
	public StringJoin(char separator) {
		this.separator = separator;
	}
	
	public <T> void add(T toAdd) {
		if (!first)
			builder.append(separator);
		else
			first = false;
		
		// T resolves to append(Object), so a null item is written as "null".
		builder.append(toAdd);
	}
	
	public <T> void add(T[] arrToAdd) {
		for (T text : arrToAdd) {
			add(text);
		}
	}

	public <T> void add(Collection<T> lstToAdd) {
		for (T obj : lstToAdd) {
			add(obj);
		}
	}
	
	public static <T> String join(T[] arrToAdd, char separator) {
		StringJoin joiner = new StringJoin(separator);
		joiner.add(arrToAdd);
		return joiner.toString();
	}
	
	public static <T> String join(Collection<T> lstToAdd, char separator) {
		StringJoin joiner = new StringJoin(separator);
		joiner.add(lstToAdd);
		return joiner.toString();
	}
	
	@Override
	public String toString() {
		return builder.toString();
	}
}
