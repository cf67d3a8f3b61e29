package isql.expression.aggregate;

import isql.expression.AggregateType;

public class AggregateFactory {

    /**
     * Gives a new aggregate each call, so no state is shared between groups.
     */
    public static IAggregate createAggregate(AggregateType type) {
        switch (type) {
        case SUM:
            return new Sum();
        case MIN:
            return new Min();
        case AVG:
            return new Average();
        }
        throw new AssertionError("Aggregate type not recognized " + type);
    }
}
