/*
 * Splits the rows of a column view into groups by the values of the group-by columns. apply first
 * picks the group-by columns, with their types, in the view's own entry order. It then walks every
 * row, builds a key from that row's values in those columns, and adds the row index to Groups
 * under that key.
 */
package isql;

import isql.array.Array;
import isql.groupby.ColumnKeyAndType;
import isql.groupby.GroupKey;
import isql.groupby.Groups;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class GroupBy 
{
	private Set<ColumnKey> setGroupByColumnKey;
	
	public GroupBy(List<ColumnKey> lstColumnKey)
	{
		// A TreeSet drops repeated columns. Keys absent from the view are never matched and so are
		// silently ignored.
		setGroupByColumnKey = new TreeSet<ColumnKey>(lstColumnKey);
	} //public GroupBy(List<ColumnKey> lstColumnKey)
	
	public Groups apply(ColumnValuesWithRowsNumber values) throws ISQLException
	{
		ColumnKeyAndType[] arrGroupKeys = buildGroupKeysSameOrderAsColumns(values);

		return buildGroups(values, arrGroupKeys);
	} //apply

	
	private ColumnKeyAndType[] buildGroupKeysSameOrderAsColumns(ColumnValuesWithRowsNumber values)
	{
		List<ColumnKeyAndType> lstGroupKeys = new ArrayList<ColumnKeyAndType>();
		for(Map.Entry<ColumnKey,Array> entry : values.entrySet())
		{
			ColumnKey key = entry.getKey();
			Array value = entry.getValue();
			if(setGroupByColumnKey.contains(key))
			{
				lstGroupKeys.add(new ColumnKeyAndType(key, value.getType()));
			} //if(setGroupByColumnKey.contains(key))
		} //for(Map.Entry<ColumnKey,Array> entry : values.entrySet())
		
		// The key order follows the view's entry order, not the order written in the group-by
		// clause.
		return lstGroupKeys.toArray(new ColumnKeyAndType[lstGroupKeys.size()]);
	}
	
	private Groups buildGroups(ColumnValuesWithRowsNumber values, ColumnKeyAndType[] arrGroupKeys)
	{
		Groups groups = new Groups(arrGroupKeys);
		int rows = values.getNumberOfRows();
		for(int i=0; i< rows; i++)
		{
			Object[] arrValues = new Object[arrGroupKeys.length];
			for(int j=0; j < arrGroupKeys.length; j++)
			{
				ColumnKeyAndType groupKey = arrGroupKeys[j];
				Array arrForGroupKey = values.get(groupKey.getKey());
				// Example: if row 2 has ticker 'A', the key is ('A') and index 2 is added to that
				// group.
				arrValues[j] = arrForGroupKey.getArray()[i];
			} //for(int j=0; j < arrGroupKeys.length; j++)
			groups.add(new GroupKey(arrValues), i);
		} //for(int i=0; i< rows; i++)
		return groups;
	} //buildGroups
	
}
