/*
 * Combines two boxed Boolean operands into one Boolean result.
 */
package isql.help.scalar.bool;

import isql.help.scalar.IBinaryScalar;

public interface IBinaryBooleanScalar extends IBinaryScalar {

    Boolean apply(Boolean a, Boolean b);
}
