package isql.expression;

/**
 * The aggregate functions a query may call, by their upper-case names.
 */
public enum AggregateType {
	SUM, MIN, AVG
}
