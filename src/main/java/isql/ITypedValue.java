package isql;

/**
 * A value with a column type: an Array or a constant.
 */
public interface ITypedValue
{
	public ColumnType getType();
}
