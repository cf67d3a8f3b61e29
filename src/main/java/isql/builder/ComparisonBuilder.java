/*
 * Turns a comparison symbol and a negation flag into a comparison object. Negation is applied by
 * choosing the complementary operator rather than by wrapping the result.
 */
package isql.builder;

import isql.IComparison;
import isql.ISQLException;
import isql.comparison.Different;
import isql.comparison.Equal;
import isql.comparison.Greater;
import isql.comparison.GreaterOrEqual;
import isql.comparison.Less;
import isql.comparison.LessOrEqual;

public class ComparisonBuilder {

	/**
	 * Example: ">" with negated true yields LessOrEqual, since not (a > b) is a <= b. Matching is
	 * exact, so "!=" or a symbol with spaces throws ISQLException.
	 */
	public static IComparison buildComparisonOperator(String operator, boolean negated) throws ISQLException {

		if (operator.equals("=")) {
			return negated ? new Different() : new Equal();
		} else if (operator.equals("<>")) {
			return negated ? new Equal() : new Different();
		} else if (operator.equals(">")) {
			return negated ? new LessOrEqual() : new Greater();
		} else if (operator.equals("<")) {
			return negated ? new GreaterOrEqual() : new Less();
		} else if (operator.equals(">=")) {
			return negated ? new Less() : new GreaterOrEqual();
		} else if (operator.equals("<=")) {
			return negated ? new Greater() : new LessOrEqual();
		} else {
			throw new ISQLException("Cannot recognize the operator " + operator);
		}
	}

}
