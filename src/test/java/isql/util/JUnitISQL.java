/*
 * Builds test columns from a column name and a plain array. Numeric values are boxed to Double
 * through ArrayBuilder.convertToBig, and text arrays are wrapped as they are.
 */
package isql.util;

import isql.Column;
import isql.ColumnKey;
import isql.ColumnType;
import isql.array.Array;

public class JUnitISQL {
	
	public static Column buildNumericalColumn(String columnName, double[] arrValues) {
		return new Column(ColumnKey.fromString(columnName), new Array(ArrayBuilder.convertToBig(ColumnType.NUMERIC, arrValues) , ColumnType.NUMERIC));
	}
	
	public static Column buildTextColumn(String columnName, String[] arrValues) {
		return new Column(ColumnKey.fromString(columnName), new Array(arrValues, ColumnType.TEXT));
	}
}
