/*
 * Combines two Timestamp operands into one Timestamp result.
 */
package isql.help.scalar.date;

import isql.help.scalar.IBinaryScalar;

import java.sql.Timestamp;

public interface IBinaryDateScalar extends IBinaryScalar {

    Timestamp apply(Timestamp a, Timestamp b);
}
