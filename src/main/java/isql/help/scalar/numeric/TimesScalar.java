/*
 * Multiplies the two operands as doubles, shown as "*" in printed expressions.
 */
package isql.help.scalar.numeric;

public class TimesScalar implements IBinaryNumericScalar {

    public double apply(double a, double b) {
        return a * b;
    }

    @Override
    public String toString() {
        return "*";
    }

}
