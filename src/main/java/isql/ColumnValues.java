package isql;

import isql.array.Array;

import java.util.Collection;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * This class represents all the columns values: a column is a set of values
 * for a particular column. For example, if there is a table with columns a,b,c
 * and its values are
 * 
 * a b c
 * 11 12 44
 * 21 33 35
 * 31 44 36
 * 41 54 37
 * 
 * the column values is the separation in values grouped by column
 * 
 * a: 11 21 31 41
 * b: 12 33 44 54
 * c: 44 35 36 37
 * 
 * In this class, the mapValuesByColumn represents exactly this:
 * the map means
 * ColumnKey(a) -> (11 21 31 41)
 * ColumnKey(b) -> (12 33 44 54)
 * ColumnKey(c) -> (44 35 36 37).
 * 
 * A single (row) value can be found with foo.get(key).getArray()[index]. Note that
 * foo is a ColumnValues objects while get(key) is a method getting an Array.
 */
public class ColumnValues
{
	/**
	 * The map is held as given. entrySet, keySet and values return its live views, so changes made
	 * through them reach this object.
	 */
	private Map<ColumnKey,Array> mapValuesByColumn;
	
	public ColumnValues(Map<ColumnKey,Array> mapValuesByColumn)
	{
		this.mapValuesByColumn = mapValuesByColumn;
	}

	public Set<Entry<ColumnKey, Array>> entrySet() 
	{
		return mapValuesByColumn.entrySet();
	}

	public Set<ColumnKey> keySet() 
	{
		return mapValuesByColumn.keySet();
	}

	public Collection<Array> values() 
	{
		return mapValuesByColumn.values();
	}

	/**
	 * As with Map.get, this returns null for a column key that is not present.
	 */
	public Array get(ColumnKey key) 
	{
		return mapValuesByColumn.get(key);
	}
	
	/**
	 * This text is for debug output only, and entries are appended with no separator between them.
	 */
	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		b.append("[COLUMNVALUES");
		for(Entry<ColumnKey,Array> entry : mapValuesByColumn.entrySet())
		{
			ColumnKey key = entry.getKey();
			Array values = entry.getValue();
			b.append("Column Key: ");
			b.append(key);
			b.append("Array: ");
			b.append(values.toString());
		}
		b.append(']');
		
		return b.toString();
	}
}
