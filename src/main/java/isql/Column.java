package isql;

import isql.array.Array;

/**
 * A column key with the values of that column.
 */
public class Column
{
	private ColumnKey key;
	private Array array;
	
	public Column(ColumnKey key, Array array)
	{
		this.key = key;
		this.array = array;
	}
	
	public ColumnKey getKey()
	{
		return key;
	}
	
	public Array getArray()
	{
		return array;
	}
	
	@Override
	public String toString()
	{
		return "[COLUMN " + key + " " + array + "]";
	}
}
