package isql;

import isql.array.Array;
import isql.builder.ExpressionBuilder;
import isql.orderby.OrderByKey;
import isql.orderby.OrderByKeyBehaviour;
import isql.util.ArrayBuilder;
import isql.util.ILogger;
import isql.util.MapOfListHelp;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reorders every column of a result so that its rows follow the sort order of the ORDER BY
 * columns.
 */
public class OrderBy {

	private ILogger log;

	public OrderBy(ILogger log) {
		this.log = log;
	}

	public ColumnValuesWithRowsNumber applyOrderBy(List<ISQLSelectParser.OrderBy> lstOrderByColumn,
			ColumnValuesWithRowsNumber valuesBefore) throws ISQLException {

		// With no ORDER BY columns, the input object itself is returned unchanged.
		if (lstOrderByColumn.size() > 0) {

			// create a map of all values by order by column
			Map<ColumnKey, Array> mapOrderByKey = new LinkedHashMap<ColumnKey, Array>();

			// create a map of the ascendent of each order by column
			Map<ColumnKey, Boolean> mapOrderByAscendent = new LinkedHashMap<ColumnKey, Boolean>();

			// copy all column order by into the maps
			for (ISQLSelectParser.OrderBy orderBy : lstOrderByColumn) {

				ISQLSelectParser.TableColumn column = orderBy.getOrderBy();
				ColumnKey key = ExpressionBuilder.buildTableColumn(column);

				Array array = valuesBefore.get(key);

				// Both maps keep the columns in the order written, so their values line up by
				// position. A column listed twice keeps its first place and its last ascendent flag.
				mapOrderByKey.put(key, array);
				mapOrderByAscendent.put(key, orderBy.isAscendent());
			}

			OrderByKeyBehaviour behaviour = buildBehaviour(mapOrderByAscendent);
			// Rows whose ORDER BY values give equal keys share one list entry in this map.
			Map<OrderByKey, List<Integer>> mapIndexBy = buildMapIndexByOrderKey(valuesBefore, behaviour, mapOrderByKey);

			Map<ColumnKey, Array> mapValuesByColumnAfterOrderBy = new TreeMap<ColumnKey, Array>();

			int rows = valuesBefore.getNumberOfRows();

			// Create an empty array for each column, to be filled in the order by ordering
			for (Map.Entry<ColumnKey, Array> entry : valuesBefore.entrySet()) {

				ColumnType type = entry.getValue().getType();

				// Each output column gets a new array of the same type and row count, filled
				// below.
				mapValuesByColumnAfterOrderBy.put(entry.getKey(), new Array(ArrayBuilder.buildArray(type, rows), type));
			}

			int newRowIndex = 0;

			// TreeMap values come out in OrderByKey order, so newRowIndex fills output rows 0 to
			// rows-1 in sorted order.
			for (List<Integer> lstForOrderKey : mapIndexBy.values()) {
				for (Integer originalRowIndex : lstForOrderKey) {
					// Columns are paired by position. This needs valuesBefore to iterate in the
					// same key order as the TreeMap built from its entrySet.
					Iterator<Array> iWhere = valuesBefore.values().iterator();
					Iterator<Array> iOrderBy = mapValuesByColumnAfterOrderBy.values().iterator();

					while (iWhere.hasNext()) {
						Array arrWhere = iWhere.next();
						Array arrOrderBy = iOrderBy.next();

						arrOrderBy.getArray()[newRowIndex] = arrWhere.getArray()[originalRowIndex];
					}
					newRowIndex++;
				}
			}

			return new ColumnValuesWithRowsNumber(mapValuesByColumnAfterOrderBy);
		} else {
			log.debug("No order by");
			return valuesBefore;
		}
	}

	private OrderByKeyBehaviour buildBehaviour(Map<ColumnKey, Boolean> mapOrderByAscendent) {
		// Flags are taken in the order written, the same order used for the values in
		// buildMapIndexByOrderKey.
		boolean[] arrAscendent = new boolean[mapOrderByAscendent.size()];
		int columnIndex = 0;
		for (Boolean ascendent : mapOrderByAscendent.values()) {
			arrAscendent[columnIndex] = ascendent;
			columnIndex++;
		}

		return new OrderByKeyBehaviour(arrAscendent);
	}

	private Map<OrderByKey, List<Integer>> buildMapIndexByOrderKey(ColumnValuesWithRowsNumber valuesBefore,
			OrderByKeyBehaviour behaviour, Map<ColumnKey, Array> mapOrderByKey) throws ISQLException {

		// Map[values of the order by columns, indexes of the rows], kept sorted by the TreeMap
		Map<OrderByKey, List<Integer>> mapIndexBy = new TreeMap<OrderByKey, List<Integer>>();

		int rows = valuesBefore.getNumberOfRows();

		int columns = mapOrderByKey.size();

		for (int i = 0; i < rows; i++) {

			// One key per row, holding that row's value from each ORDER BY column.
			Object[] arrKey = new Object[columns];

			int columnIndex = 0;
			for (Array array : mapOrderByKey.values()) {
				arrKey[columnIndex] = array.getArray()[i];
				columnIndex++;
			}

			OrderByKey key = new OrderByKey(arrKey, behaviour);

			MapOfListHelp.put(mapIndexBy, key, i);
		}

		return mapIndexBy;
	}
}
