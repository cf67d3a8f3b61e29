/*
 * Wraps a boolean as a constant whose type is always BOOLEAN.
 */
package isql.constant;

import isql.ColumnType;

public class BooleanConstant extends Constant<Boolean>
{
	public BooleanConstant(boolean value)
	{
		super(value);
	}
	
	public ColumnType getType()
	{
		return ColumnType.BOOLEAN;
	}
}
