/*
 * Runs a select statement over named input arrays and returns one result per select alias. query
 * parses the text, maps each table source's columns to the arrays of the same name, and checks
 * that each table's columns share a length. It then applies the where clause, builds the filtered
 * view, sorts it with order by, groups it, and finally builds and evaluates the select
 * expressions. Each step takes the previous step's output, and the debug flag only controls
 * logging between steps.
 */
package isql;

import isql.ISQLSelectParser.TableSource;
import isql.array.Array;
import isql.array.InputArray;
import isql.groupby.Groups;
import isql.predicate.WhereView;
import isql.util.CollectionsToString;
import isql.util.ILogger;

import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class ISQLQuery 
{
	
	
	private ILogger log;
	private boolean isDebug;
	
	public ISQLQuery(ILogger log, boolean isDebug)
	{
		this.log = log;
		this.isDebug = isDebug;
	}
	
	/**
	 * Arrays are looked up by column name alone, so two table sources naming the same column get
	 * the same array under different keys. A name missing from the input throws.
	 */
	private ColumnValues buildColumnValues(Map<String,InputArray> mapArrayByName, Map<String,TableSource> mapTableSource) throws ISQLException
	{
		Map<ColumnKey,Array> mapValuesByColumnOriginal = new TreeMap<ColumnKey,Array>();
		for(TableSource tableSource : mapTableSource.values())
		{
			String tableName = tableSource.getTable();
			for(String columnName : tableSource.getColumns())
			{
				Array array = mapArrayByName.get(columnName);
				if(array == null)
				{
					throw new ISQLException("Matrix with name " + columnName + " not found");
				} //if(array == null)
				mapValuesByColumnOriginal.put(new ColumnKey(tableName, columnName), array);
			} //for(String columnName : tableSource.getColumns())
		} //for(TableSource tableSource : mapTableSource.values())
		return new ColumnValues(mapValuesByColumnOriginal);
	} //private ColumnValues buildColumnValues(Map<String,InputArray> mapArrayByName, Map<String,TableSource> mapTableSource) throws ISQLException

	
	/**
	 * Lengths are compared only within one table, so different tables may differ in length. The
	 * where view must later bring them to one length, because ColumnValuesWithRowsNumber rejects
	 * unequal columns. Example: table a with columns of 4 and 3 rows throws here.
	 */
	private void checkInitialSize(ColumnValues values) throws ISQLException
	{
		Map<String,Integer> mapSizeByTable = new TreeMap<String,Integer>();
		for(Entry<ColumnKey,Array> entry : values.entrySet())
		{
			ColumnKey key = entry.getKey();
			String tableName = key.getTableName();
			Integer sizeForTable = mapSizeByTable.get(tableName);
			int sizeForColumn = entry.getValue().getSize();
			if(sizeForTable == null)
			{
				mapSizeByTable.put(tableName, sizeForColumn);
			} //if(sizeForTable == null)
			else
			{
				// sizeForTable is an Integer and sizeForColumn an int, so this unboxes and
				// compares values, not references.
				if(sizeForTable != sizeForColumn)
				{
					throw new ISQLException("The columns of the table " + tableName + " do not have all the same size");
				} //if(sizeForTable != sizeForColumn)
			} //else of if(sizeForTable == null)
		} //for(Entry<ColumnKey,Array> entry : values.entrySet())
			
	} //private void checkInitialSize(ColumnValues values) throws ISQLException
	
	public Map<String,ITypedValue> query(String sql, Map<String,InputArray> mapArrayByName) throws ISQLException
	{
		SQLParser parser = new SQLParser(log);
		ISQLSelectParser selectParser = parser.buildParser(sql);
		Map<String,TableSource> mapTableSource = selectParser.getTableSources();
		Map<String,IExpression> mapSelect = null;

		/* Column values builder */
		if(isDebug)
		{
			log.debug("Build column values");
		}
		ColumnValues valuesOriginal = buildColumnValues(mapArrayByName, mapTableSource);
		
		/* Column values checks */
		if(isDebug)
		{
			log.debug("Check initial size");
		}
		checkInitialSize(valuesOriginal);
		
		/* Where clause */
		if(isDebug)
		{
			log.debug("Build where");
		}
		ClausesBuilder clausesBuilder = new ClausesBuilder(log);
		IPredicate wherePredicate = clausesBuilder.buildWhere(valuesOriginal, selectParser.getWhere());
		// Holds, per table, the row indices that survive the where clause, or every row when there
		// is none.
		WhereView whereView;
		if(wherePredicate != null)
		{
			whereView = wherePredicate.apply();
		} //if(wherePredicate != null)
		else
		{
			whereView = WhereView.fromColumns(valuesOriginal);
		} //else of if(wherePredicate != null)
		
		/* Build of values after where clause */
		if(isDebug)
		{
			log.debug("Build values after where");
		}
		ColumnValuesWithRowsNumber valuesAfterWhere = clausesBuilder.buildViewAfterWhere(valuesOriginal, whereView);
		if(isDebug)
		{
			log.debug("Values after where: " + valuesAfterWhere);
		}
		
		/* Order By */
		if(isDebug)
		{
			log.debug("Build values after order by");
		}
		// Order by runs before group by, so the row indices stored in the groups refer to the
		// sorted view, and buildSelect gets that same sorted view.
		ColumnValuesWithRowsNumber valuesAfterOrderBy = new OrderBy(log).applyOrderBy(selectParser.getOrderBys(), valuesAfterWhere);
		if(isDebug)
		{
			log.debug("Values after order by: " + valuesAfterOrderBy);
		}
		
		/* Group By */
		if(isDebug)
		{
			log.debug("Build group by");
		}
		Groups groups = clausesBuilder.buildGroupBy(selectParser.getGroupBys(), valuesAfterOrderBy );
		if(isDebug)
		{
			log.debug("Group by: " + groups);
		}
		
		/* Select */
		if(isDebug)
		{
			log.debug("Build select");
		}
		// groups may be null here when there is no group-by clause.
		mapSelect = clausesBuilder.buildSelect(selectParser.getSelectItems(), valuesAfterOrderBy, groups);
		if(isDebug)
		{
			log.debug("Select: " + CollectionsToString.mapToString(mapSelect));
		}
		return convertMapExpressionToMapResult(mapSelect);
	} //public Map<String,ITypedValue> query(String sql, Map<String,InputArray> mapArrayByName) throws ISQLException

	/**
	 * Calls getResult on each expression to produce its value. The TreeMap keeps the results
	 * sorted by alias.
	 */
	private Map<String, ITypedValue> convertMapExpressionToMapResult(Map<String, IExpression> mapSelect) throws ISQLException 
	{
		Map<String,ITypedValue> mapResult = new TreeMap<String,ITypedValue>();
		for(Map.Entry<String, IExpression> entry : mapSelect.entrySet())
		{
			String name = entry.getKey();
			ITypedValue result = entry.getValue().getResult();
			mapResult.put(name, result);
		}
		return mapResult;
	} //private Map<String, ITypedValue> convertMapExpressionToMapResult(Map<String, IExpression> mapSelect) throws ISQLException
}
