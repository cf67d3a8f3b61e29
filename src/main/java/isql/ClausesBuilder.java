/*
 * Turns the parsed clauses of a select statement into working objects over column arrays: a where
 * predicate built from the original columns, a filtered column view built from a where view,
 * groups built from the group-by columns, and a map of select expressions keyed by alias.
 * ISQLQuery calls buildWhere, then buildViewAfterWhere, and later buildGroupBy and buildSelect,
 * each taking what an earlier step produced. The logger is the only state kept between calls.
 */
package isql;

import isql.ISQLSelectParser.ISearchCondition;
import isql.ISQLSelectParser.SelectItem;
import isql.ISQLSelectParser.TableColumn;
import isql.array.Array;
import isql.builder.ExpressionBuilder;
import isql.builder.SelectExpressionBuilder;
import isql.builder.WhereBuilder;
import isql.groupby.Groups;
import isql.predicate.WhereView;
import isql.util.ArrayBuilder;
import isql.util.ILogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class ClausesBuilder
{
	private ILogger log;
	
	public ClausesBuilder(ILogger log)
	{
		this.log = log;
	}
	
	/**
	 * Converts each group-by column into a ColumnKey and groups the rows of the given view by
	 * them. An empty list returns null, and ISQLQuery passes that null on unchanged to
	 * buildSelect.
	 */
	public Groups buildGroupBy(List<TableColumn> lstGroupByTableColumn, ColumnValuesWithRowsNumber values) throws ISQLException
	{
		if(lstGroupByTableColumn.size() > 0)
		{
			List<ColumnKey> lstGroupByKey = new ArrayList<ColumnKey>();
			for(TableColumn tableColumn : lstGroupByTableColumn)
			{
				lstGroupByKey.add(ExpressionBuilder.buildTableColumn(tableColumn));
			} //for(TableColumn tableColumn : lstGroupByTableColumn)
			GroupBy groupBy = new GroupBy(lstGroupByKey);
			return groupBy.apply(values);
		} //if(lstGroupByTableColumn.size() > 0)
		else
		{
			return null;
		} //else of if(lstGroupByTableColumn.size() > 0)
	} //buildGroupBy
	
	/**
	 * Results are keyed by alias in a TreeMap, so they come back sorted by alias rather than in
	 * select order, and a repeated alias replaces the earlier expression. Any build failure is
	 * rethrown with a message prefix and the original as its cause.
	 */
	public Map<String,IExpression> buildSelect(List<SelectItem> lstSelect, ColumnValues values, Groups groups) throws ISQLException
	{
		ExpressionBuilder builder = new SelectExpressionBuilder(values, groups);
		Map<String,IExpression> mapSelect = new TreeMap<String,IExpression>();
		try 
		{
			for(SelectItem item: lstSelect)
			{
				IExpression expression = builder.buildExpression(item.getWhat());
				mapSelect.put(item.getAlias(), expression);				
			}
		} 
		catch (ISQLException e) 
		{
			throw new ISQLException("Building the select items got ", e);
		}
		return mapSelect;
	}
	
	public ColumnValuesWithRowsNumber buildViewAfterWhere(ColumnValues values, WhereView whereView) throws ISQLException
	{
		// Keys are ordered by ColumnKey's natural ordering, as TreeMap requires.
		Map<ColumnKey,Array> mapValuesByColumnAfterWhere = new TreeMap<ColumnKey,Array>();
		for(Entry<ColumnKey,Array> entry : values.entrySet())
		{
			ColumnKey key = entry.getKey();
			Array initial = entry.getValue();
			ColumnType type = initial.getType();
			Object[] arrInitial = initial.getArray();
			// Every column of one table takes the same index list from the where view, so that
			// table's columns stay aligned row by row. Example: indices (0, 2) over a: 11 21 31
			// give 11 31, and NO_ROW gives null.
			List<Integer> lstIndex = whereView.getIndicesInTable(key.getTableName());			
			int size = lstIndex.size();
			// The new array is sized to the number of indices the where view keeps for this table,
			// not to the original column length.
			Object[] arrAfter = ArrayBuilder.buildArray(type, size);
			for(int i=0; i < size; i++)
			{
				Integer index = lstIndex.get(i);
				arrAfter[i] = index.equals(WhereView.NO_ROW) ? null : arrInitial[index];
			}
			Array after = new Array(arrAfter, type);
			mapValuesByColumnAfterWhere.put(key, after);
		} //for(Entry<ColumnKey,Array> entry : values.entrySet())
		// The constructor rejects columns of unequal length, so the where view's index lists must
		// have the same length for every table, or this throws.
		return new ColumnValuesWithRowsNumber(mapValuesByColumnAfterWhere);
	} //public ColumnValuesWithRowsNumber buildViewAfterWhere(ColumnValues values, WhereView whereView) throws ISQLException
	
	public IPredicate buildWhere(ColumnValues valuesOriginal, ISearchCondition where) throws ISQLException
	{
		// With no where clause this returns null, and the caller then builds the view from all
		// rows with WhereView.fromColumns.
		WhereBuilder builder = new WhereBuilder(valuesOriginal);
		try 
		{
			if(where != null)
			{
				return builder.build(where);
			}
			else
			{
				log.debug("No where clause");
				return null;
			}
			
		} 
		catch (ISQLException e) 
		{
			throw new ISQLException("Building the where predicate got ", e);
		}
	} //buildWhere
	
}
