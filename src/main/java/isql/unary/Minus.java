/*
 * Negates a numeric value; an argument that is not a Double fails the unboxing cast with
 * ClassCastException.
 */
package isql.unary;

public class Minus implements IUnary {
	public Object apply(Object val) {
		return - (double) val;
	}
	public String toString() {
		return "-";
	}
}
