/*
 * Holds one column's values as an Object array with its ColumnType; getArray returns the stored
 * array itself, so writes through it change this Array.
 */
package isql.array;

import isql.ColumnType;
import isql.ITypedValue;

import java.util.Arrays;

public class Array implements ITypedValue {

	private Object[] array;
	private ColumnType type;

	public Array(Object[] array, ColumnType type) {
		this.array = array;
		this.type = type;
	}

	public Object[] getArray() {
		return array;
	}

	public ColumnType getType() {
		return type;
	}

	public int getSize() {
		return array.length;
	}

	@Override
	public String toString() {
		return Arrays.toString(array);
	}

}
