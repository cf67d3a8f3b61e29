package isql.expression.aggregate;

/**
 * Accumulates the values of one group into one result.
 */
public interface IAggregate {

    void add(Object value);

    Object getResult();
}
