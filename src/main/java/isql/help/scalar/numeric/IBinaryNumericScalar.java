/*
 * Takes primitive doubles, so boxed null operands fail on unboxing.
 */
package isql.help.scalar.numeric;

import isql.help.scalar.IBinaryScalar;

public interface IBinaryNumericScalar extends IBinaryScalar {

    double apply(double a, double b);
}
