package isql.expression;

import isql.ColumnKey;
import isql.ISQLException;
import isql.ITypedValue;
import isql.groupby.Groups;

import java.util.Set;
import java.util.TreeSet;

/**
 * The column part of a where expression, taken from the group by values
 * 
 * Example : 
 * 		select t.c from table1 t GROUP BY t.c;
 * 		be careful with this select e from table1 t GROUP BY t.c . It will not work
 */
public class ColumnExpressionByGroup implements ISimpleExpression, IWhereExpression {
	private ColumnKey key;
	private Groups groups;

	public ColumnExpressionByGroup(ColumnKey key, Groups groups) {
		this.key = key;
		this.groups = groups;
	}

	public ITypedValue getResult() throws ISQLException {
		// Only columns listed in the GROUP BY have one value per group. Any other column is
		// rejected here.
		if (!groups.isGroupByColumnKey(key))
			throw new ISQLException("The column " + key + " is not a group by expression");

		// This returns the per-group values, not the original rows.
		return groups.getGroupByColumnValues(key);
	}

	public Set<ColumnKey> getInvolvedColumns() {
		Set<ColumnKey> setColumnKey = new TreeSet<ColumnKey>();
		setColumnKey.add(key);
		return setColumnKey;
	}

	@Override
	public String toString() {
		return "[COLUMNEXPRESSIONBYGROUP Column: " + key + " Groups: " + groups + "]";
	}
}
