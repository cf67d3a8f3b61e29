package isql;

/**
 * Identifies a column by its table alias and its column name. Keys are ordered by table, then by
 * column, and read as "table.column".
 */
public class ColumnKey implements Comparable<ColumnKey>
{
	private String tableName;
	private String columnName;
	
	public ColumnKey(String tableName, String columnName)
	{
		this.tableName = tableName;
		this.columnName = columnName;
	}
	
	/**
	 * "test.ticker" gives table test and column ticker.
	 */
	public static ColumnKey fromString(String tableAndColumn)
	{
		int dot = tableAndColumn.indexOf('.');
		return new ColumnKey(tableAndColumn.substring(0, dot), tableAndColumn.substring(dot + 1));
	}
	
	public String getTableName()
	{
		return tableName;
	}
	
	public int compareTo(ColumnKey o)
	{
		int compareRes = tableName.compareTo(o.tableName);
		return (compareRes != 0) ? compareRes : columnName.compareTo(o.columnName);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		return (obj instanceof ColumnKey) && compareTo((ColumnKey)obj) == 0;
	}
	
	@Override
	public int hashCode()
	{
		return 31 * tableName.hashCode() + columnName.hashCode();
	}
	
	@Override
	public String toString()
	{
		return tableName + "." + columnName;
	}
}
