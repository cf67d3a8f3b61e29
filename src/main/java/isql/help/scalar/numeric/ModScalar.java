/*
 * Remainder after truncating both operands to int, e.g. 7.5 % 2.9 gives 7 % 2 = 1; a zero divisor
 * throws ArithmeticException.
 */
package isql.help.scalar.numeric;

public class ModScalar implements IBinaryNumericScalar {

    public double apply(double a, double b) {
        return (int)a % (int)b;
    }

    @Override
    public String toString() {
        return "%";
    }

}
