/*
 * Floating-point division shown as "/"; a zero divisor gives infinity or NaN instead of throwing.
 */
package isql.help.scalar.numeric;

public class DivideScalar implements IBinaryNumericScalar {

    public double apply(double a, double b) {
        return a / b;
    }

    @Override
    public String toString() {
        return "/";
    }

}
