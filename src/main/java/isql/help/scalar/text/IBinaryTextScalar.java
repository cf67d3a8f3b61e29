/*
 * Combines two String operands into one String result.
 */
package isql.help.scalar.text;

import isql.help.scalar.IBinaryScalar;

public interface IBinaryTextScalar extends IBinaryScalar {

    String apply(String a, String b);
}
