/*
 * Wraps a String array as an input column typed TEXT.
 */
package isql.array;

import isql.ColumnType;

public class TextArray extends InputArray {

	public TextArray(String[] arrText) {

		super(arrText, ColumnType.TEXT);
	}

}
