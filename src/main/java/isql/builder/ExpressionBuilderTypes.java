package isql.builder;

/**
 * The kinds of parent expression kept in an ExpressionStack.
 */
public enum ExpressionBuilderTypes {
	BINARY, UNARY, CASE, FUNCTION
}
