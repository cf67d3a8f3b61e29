package isql.builder;

import isql.ColumnValues;

/**
 * Builds the expressions of a WHERE clause: columns, constants and operators only.
 */
public class WhereExpressionBuilder extends ExpressionBuilder {

	public WhereExpressionBuilder(ColumnValues values) {
		super(values);
	}
}
