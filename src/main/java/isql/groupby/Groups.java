/*
 * Collects rows into groups keyed by their group-by values and keeps two views of them: a sorted
 * map from each key to all of its row indices, and a map from each group's first row index to its
 * key. The second map lets getGroupByColumnValues and getGroupKeysInOriginalOrder list groups in
 * the order they first appeared. The first map answers which rows belong to a group.
 */
package isql.groupby;

import isql.ColumnKey;
import isql.ColumnType;
import isql.ISQLException;
import isql.array.Array;
import isql.util.ArrayBuilder;
import isql.util.MapOfListHelp;
import isql.util.StringJoin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Groups {

    public Groups(ColumnKeyAndType[] arrGroupByColumnDef) {
        this.arrGroupByColumnDef = arrGroupByColumnDef;
    }

    /**
     * The containsKey check must come before the put, so that only a key's first row records its
     * position; e.g. keys X,Y,X at rows 0,1,2 give the first-index map {0:X,1:Y} and X's rows
     * [0,2].
     */
    public void add(GroupKey key, int rowIndex) {
        if (mapRowIndicesByGroup.containsKey(key) == false)
            mapGroupKeyByFirstIndex.put(rowIndex, key);
        MapOfListHelp.put(
            mapRowIndicesByGroup,
            key,
            rowIndex
        );
    }

    public boolean isGroupByColumnKey(ColumnKey toTest) {
        for(ColumnKeyAndType groupByColumnDef : arrGroupByColumnDef)
            if (toTest.equals(groupByColumnDef.getKey()))
                return true;
        return false;
    }
    
    /**
     * The position of a column inside every GroupKey's value array, which follows the order of the
     * definitions given to the constructor.
     */
    private int getIndexOfColumnKey(ColumnKey key) throws ISQLException {
        for(int i=0; i<arrGroupByColumnDef.length; i++) {
            ColumnKeyAndType groupDef = arrGroupByColumnDef[i];
            if (key.equals(groupDef.getKey()))
                return i;        
        }
        throw new ISQLException("Key " + key + " is not a group by column");
    }
    
    /**
     * Builds one value per group, in order of each group's first row, by taking this column's slot
     * from every key; the array is created by ArrayBuilder for the column's declared type.
     */
    public Array getGroupByColumnValues(ColumnKey key) throws ISQLException {

        int columnIndex = getIndexOfColumnKey(key);
        ColumnType type = arrGroupByColumnDef[columnIndex].getType();
        Object[] arrColumnValue = ArrayBuilder.buildArray( type, mapGroupKeyByFirstIndex.size() );
        int i = 0;
        for(GroupKey groupKey: mapGroupKeyByFirstIndex.values()) {
            Object value = groupKey.getArrColumnValue()[columnIndex];
            arrColumnValue[i] = value;
            i++;
        }
        return new Array(arrColumnValue, type);
    }

    /**
     * Returns null for a key that was never added; the lookup goes through GroupKey.compareTo.
     */
    public List<Integer> getIndicesForGroupKey(GroupKey key) {
        return mapRowIndicesByGroup.get( key );
    }

    public List<GroupKey> getGroupKeysInOriginalOrder() {
        return new ArrayList<GroupKey>(mapGroupKeyByFirstIndex.values());
    }
    
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("[GROUPS ");
        b.append(" IndicesByGroup: ");
        for(Map.Entry<GroupKey,List<Integer>> entry: mapRowIndicesByGroup.entrySet() ) {
            GroupKey key = entry.getKey();
            List<Integer> lstIndex = entry.getValue();
            b.append(" Group: ").append(key.toString());
            b.append(" Indices: ").append(StringJoin.join(lstIndex, ','));
        }
        b.append(" Group by column def: ");
        for (ColumnKeyAndType keyAndType: arrGroupByColumnDef) 
            b.append(' ').append( keyAndType.toString() );
        b.append(']');
        return b.toString();
    }
    
    /**
     * Sorted by GroupKey.compareTo, so finding a key depends on comparison, not on hashCode.
     */
    private Map<GroupKey, List<Integer>> mapRowIndicesByGroup =
        new TreeMap<GroupKey, List<Integer>>();

    // To view the map in order
    private Map<Integer, GroupKey> mapGroupKeyByFirstIndex =
        new TreeMap<Integer, GroupKey>();

    private ColumnKeyAndType[] arrGroupByColumnDef;
}
