package isql.expression;

import isql.IExpression;

/**
 * A WHEN condition with the THEN expression it selects.
 */
public class WhenThen {
	private When when;
	private IExpression then;

	public WhenThen(When when, IExpression then) {
		this.when = when;
		this.then = then;
	}

	public When getWhen() {
		return when;
	}

	public IExpression getThen() {
		return then;
	}
}
