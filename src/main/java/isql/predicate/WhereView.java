/*
 * Records, for each table name, the row indices that a WHERE condition keeps. Views start from
 * fromColumns (all rows), none or fromExpression (tables with no rows), and are then filled
 * through addRowIndex. addRowIndex appends the same index to every table's list, so the lists stay
 * parallel. getRowsNumber depends on that and reads only the first list's size.
 */
package isql.predicate;

import isql.ColumnKey;
import isql.ColumnValues;
import isql.IExpression;
import isql.ISQLException;
import isql.array.Array;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class WhereView {

	public static final Integer NO_ROW = -1;

	private Map<String, List<Integer>> mapView = null; 
	
	private WhereView(Map<String, List<Integer>> mapView) {
		this.mapView = mapView;
	}

	/**
	 * The first column seen for a table sets its row count. For example, columns a.x and a.y with
	 * 3 rows each give a -> [0, 1, 2].
	 */
	public static WhereView fromColumns(ColumnValues values) {
		Map<String, List<Integer>> mapAll = new TreeMap<>();
		for (Map.Entry<ColumnKey, Array> entry : values.entrySet()) {
			String table = entry.getKey().getTableName();
			if (!mapAll.containsKey(table)) {
				List<Integer> lstIndex = new ArrayList<>();
				for (int i = 0; i < entry.getValue().getSize(); i++) {
					lstIndex.add(i);
				}
				mapAll.put(table, lstIndex);
			}
		}
		
		return new WhereView(mapAll);
	}

	public static WhereView none(String... arrTable) {
		TreeMap<String, List<Integer>> mapNone = new TreeMap<>();
		for (String table : arrTable) {
			mapNone.put(table, new ArrayList<>());
		}
		return new WhereView(mapNone);
	}
	
	public static WhereView fromExpression(IExpression exp) {
		Map<String, List<Integer>> mapRet = new TreeMap<>();
		for (ColumnKey key : exp.getInvolvedColumns()) {
			String tableName = key.getTableName();
			if (!mapRet.containsKey(tableName))
				mapRet.put(tableName, new ArrayList<>());
		}
		return new WhereView(mapRet);
	}

	public void addAll(WhereView otherView) {
		// putAll replaces the list of a table already present instead of merging it, and the two
		// views then share the same list objects.
		mapView.putAll(otherView.mapView);
	}

	public void addRowIndex(int index) {
		for (List<Integer> lstIndex : mapView.values()) {
			lstIndex.add(index);
		}
	}

	public void addTableWithRowIndices(String table, List<Integer> lstRowIndices) {
		mapView.put(table, lstRowIndices);
	}
	
	/**
	 * Returns null for a table that is not in the view.
	 */
	public List<Integer> getIndicesInTable(String table) {
		return mapView.get(table);
	}

	public void addEmptyTables(String[] arrTable) {
		for (String table : arrTable) {
			addEmptyTable(table);
		}		
	}

	public String[] getTableNames() {
		Set<String> tableNameSet = mapView.keySet();
		// The factory methods use a TreeMap, so the names come back sorted.
		return tableNameSet.toArray(new String[tableNameSet.size()]);
	}

	public void addEmptyTable(String table) {
		if (!mapView.containsKey(table)) {
			mapView.put(table, new ArrayList<>());
		}
	}

	public boolean hasTable(String table) {
		return mapView.containsKey(table);
	}

	public static String[] getTablesFromColumnKeys(Collection<ColumnKey> colKey) {
		// The set drops duplicate table names, and the returned order is not fixed.
		Set<String> setTableName = new HashSet<>();
		for (ColumnKey key : colKey) {
			setTableName.add(key.getTableName());
		}
		return setTableName.toArray(new String[setTableName.size()]);
	}

	/**
	 * The view is expected to hold at least one table; an empty map throws instead of returning 0.
	 */
	public int getRowsNumber() throws ISQLException {
		if (mapView.size() > 0)
			return mapView.values().iterator().next().size();
		else
			throw new ISQLException("No tables in the view");
	}
}
