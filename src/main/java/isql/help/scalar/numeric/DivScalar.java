/*
 * Integer division: both operands are truncated to int first, e.g. 7.9 div 2.1 gives 7/2 = 3, and
 * a zero divisor throws ArithmeticException.
 */
package isql.help.scalar.numeric;

public class DivScalar implements IBinaryNumericScalar {

    public double apply(double a, double b) {
        return (int)a / (int)b;
    }

    @Override
    public String toString() {
        return "div";
    }

}
