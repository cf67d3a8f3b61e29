/*
 * Column values that also record one row count, shared by every column and checked once in the
 * constructor.
 */
package isql;

import isql.array.Array;

import java.util.Map;
import java.util.Map.Entry;

public class ColumnValuesWithRowsNumber extends ColumnValues
{
	private int numberOfRows;
	
	public ColumnValuesWithRowsNumber(Map<ColumnKey,Array> mapValuesByColumn) throws ISQLException
	{
		super(mapValuesByColumn);

		buildNumberOfRows();
	} //public ColumnValuesWithRowsNumber(Map<ColumnKey,Array> mapValuesByColumn)
	
	/**
	 * The first column fixes the expected length, and any later column of another length throws
	 * with that column's key. For example, lengths 3, 3, 2 fail on the third column with "(2) ...
	 * (3)".
	 */
	private void buildNumberOfRows() throws ISQLException
	{
		Integer size = null;
		for(Entry<ColumnKey,Array> entry : entrySet())
		{
			Array array = entry.getValue();
			if(size == null)
			{
				size = array.getSize();
			} //if(size == null)
			else
			{
				if(array.getSize() != size)
				{
					throw new ISQLException("the size of the array of the result column " + entry.getKey() + " (" + array.getSize() + ") is not the same as the others (" + size + ")");
				} //if(array.getSize() != size)
			} //else of if(size == null)
		} //for(Entry<ColumnKey,Array> entry : entrySet())
		numberOfRows = size;
	} //	private void buildNumberOfRows()

	public int getNumberOfRows()
	{
		return numberOfRows;
	}
	
	
}
