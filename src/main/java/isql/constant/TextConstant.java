/*
 * Wraps a String as a constant whose type is TEXT.
 */
package isql.constant;

import isql.ColumnType;

public class TextConstant extends Constant<String>
{
	public TextConstant(String value)
	{
		super(value);
	}
	
	public ColumnType getType()
	{
		return ColumnType.TEXT;
	}
}
