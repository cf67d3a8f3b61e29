package isql.unary;

/**
 * An operator on one value, such as - or ~.
 */
public interface IUnary {
	public Object apply(Object val);
}
