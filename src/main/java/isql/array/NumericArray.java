/*
 * Wraps a Double array as an input column typed NUMERIC.
 */
package isql.array;

import isql.ColumnType;

public class NumericArray extends InputArray {

	public NumericArray(Double[] arrDouble) {
		
		super(arrDouble, ColumnType.NUMERIC);
	}

}
