package isql.expression;

import isql.IExpression;

/**
 * An expression that a where condition may hold.
 */
public interface IWhereExpression extends IExpression {
}
