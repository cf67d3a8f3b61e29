package isql.expression;

import isql.IExpression;

/**
 * An expression with no operator at its top: a column, a constant, a case or a function.
 */
public interface ISimpleExpression extends IExpression {
}
