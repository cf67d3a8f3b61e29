/*
 * Common base for the typed input columns; adds nothing to Array.
 */
package isql.array;

import isql.ColumnType;

public abstract class InputArray extends Array {

	public InputArray(Object[] array, ColumnType type) {
		super(array, type);
	}

}
