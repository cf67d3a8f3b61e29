/*
 * Reduces a column-valued expression to one value per group, in the groups' original order.
 * getResult evaluates the wrapped expression and rejects any result that is not an Array, since a
 * constant has no rows to aggregate. Then, for each group key, it feeds the values at that group's
 * row indices into an aggregate and stores the aggregate's result. The output is an Array of the
 * input column's type, holding one entry per group, and its involved columns are those of the
 * wrapped expression.
 */
package isql.expression;

import isql.ColumnKey;
import isql.IExpression;
import isql.ISQLException;
import isql.ITypedValue;
import isql.array.Array;
import isql.expression.aggregate.AggregateFactory;
import isql.expression.aggregate.IAggregate;
import isql.groupby.GroupKey;
import isql.groupby.Groups;
import isql.util.ArrayBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class AggregateFunction implements ISimpleExpression {
	private IExpression expression;
	private Groups groups;
	AggregateType aggregateType;

	public AggregateFunction(IExpression expression,Groups groups,AggregateType aggregateType)  {
		this.expression=expression;
		this.groups=groups;
		this.aggregateType=aggregateType;
	}

	public ITypedValue getResult() throws ISQLException {
		ITypedValue expressionResult=expression.getResult();
		if (!(expressionResult instanceof Array))
			throw new ISQLException("The expression to aggregate cannot be a constant");
		Array array=(Array)expressionResult;
		Object[] arrValue=array.getArray();

		// With no GROUP BY the whole column is one group.
		List<GroupKey> lstGroupsInOriginalOrder=groups==null ? Collections.<GroupKey>singletonList(null) : groups.getGroupKeysInOriginalOrder();
		// Sized by the number of groups, not rows, so four rows in two groups give a two-entry
		// result.
		Object[] arrRes=ArrayBuilder.buildArray(array.getType(),lstGroupsInOriginalOrder.size());
		int resIndex=0;
		for (GroupKey groupKey : lstGroupsInOriginalOrder) {
			List<Integer> lstRowIndex=groups==null ? IntStream.range(0,arrValue.length).boxed().collect(Collectors.toList()) : groups.getIndicesForGroupKey(groupKey);
			// A fresh aggregate is made for each group, so running totals never carry over from
			// one group to the next.
			IAggregate aggregate=AggregateFactory.createAggregate(aggregateType);
			for (Integer rowIndex: lstRowIndex) {
				Object value=arrValue[rowIndex];
				aggregate.add(value);
			}
			arrRes[resIndex]=aggregate.getResult();
			resIndex++;
		}
		return new Array(arrRes,array.getType());
	}

	public Set<ColumnKey> getInvolvedColumns() {
		return expression.getInvolvedColumns();
	}

	@Override
	public String toString() {
			StringBuilder b=new StringBuilder();
			b.append("[AGGREGATE ");
			b.append(expression).append(" on ").append(groups);
			b.append(" with function ").append(aggregateType).append("]");
			return b.toString();
	}
}
