/*
 * Wraps a Timestamp array as an input column typed DATE.
 */
package isql.array;

import isql.ColumnType;

import java.sql.Timestamp;

public class DateArray extends InputArray {

	public DateArray(Timestamp[] arrDate) {

		super(arrDate, ColumnType.DATE);
	}
}
