/*
 * Wraps a single column as an expression. Its result is the column's array, returned as is, and
 * its only involved column is that column's key, placed in a new TreeSet on each call.
 */
package isql.expression;

import isql.Column;
import isql.ColumnKey;
import isql.ISQLException;
import isql.ITypedValue;

import java.util.Set;
import java.util.TreeSet;

/**
 * The column part of a where expression
 * 
 * Example select t.c from table1 t;
 */
public class ColumnExpressionSimple implements ISimpleExpression, IWhereExpression {
	private Column column;


	public ColumnExpressionSimple( Column column) {
		this.column=column;
	}

	public ITypedValue getResult() throws ISQLException {
		
		return column.getArray();
	}

	public Set<ColumnKey> getInvolvedColumns() {
		Set<ColumnKey> setColumnKey = new TreeSet<ColumnKey>();
		setColumnKey.add(column.getKey());
		return setColumnKey;
	}

	@Override
	public String toString() {
		return "[COLUMNEXPRESSION " + column + "]";
	}
}
