package isql;

/**
 * The type of the values of a column or a constant.
 */
public enum ColumnType
{
	NUMERIC, TEXT, DATE, BOOLEAN
}
