/*
 * Inverts a boolean value; an argument that is not a Boolean fails the unboxing cast.
 */
package isql.unary;

public class Not implements IUnary {
	public Object apply(Object val) {
		return !((boolean) val);
	}
	public String toString() {
		return "~";
	}
}
