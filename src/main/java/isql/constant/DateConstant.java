/*
 * Wraps a java.sql.Timestamp as a constant whose getType reports DATE.
 */
package isql.constant;

import isql.ColumnType;

import java.sql.Timestamp;

public class DateConstant extends Constant<Timestamp>
{
	public DateConstant(Timestamp value)
	{
		super(value);
	}
	
	public ColumnType getType()
	{
		return ColumnType.DATE;
	}
}
