package isql.expression;

import isql.ColumnKey;
import isql.IConstant;
import isql.ITypedValue;

import java.util.Set;
import java.util.TreeSet;

/**
 * A constant in an expression, such as 1 in A+1. It involves no column.
 */
public class ConstantExpression implements ISimpleExpression, IWhereExpression {
	private IConstant constant;

	public ConstantExpression(IConstant constant) {
		this.constant = constant;
	}

	public ITypedValue getResult() {
		return constant;
	}

	public Set<ColumnKey> getInvolvedColumns() {
		return new TreeSet<ColumnKey>();
	}

	@Override
	public String toString() {
		return "[CONSTANTEXPRESSION " + constant + "]";
	}
}
