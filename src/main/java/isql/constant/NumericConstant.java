/*
 * Wraps a boxed Double as a constant whose type is NUMERIC.
 */
package isql.constant;

import isql.ColumnType;

public class NumericConstant extends Constant<Double>
{
	public NumericConstant(Double value)
	{
		super(value);
	}
	
	public ColumnType getType()
	{
		return ColumnType.NUMERIC;
	}
}
