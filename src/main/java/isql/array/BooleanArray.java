/*
 * Wraps a Boolean array as an input column typed BOOLEAN.
 */
package isql.array;

import isql.ColumnType;

public class BooleanArray extends InputArray {

	public BooleanArray(Boolean[] arrBoolean) {

		super(arrBoolean, ColumnType.BOOLEAN);
	}

}
