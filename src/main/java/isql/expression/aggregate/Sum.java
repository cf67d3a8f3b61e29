/*
 * Adds up values cast to Double and returns the running total, 0.0 if none were added.
 */
package isql.expression.aggregate;

public class Sum implements IAggregate {

    double sum = 0;

    @Override
    public void add(Object value) {
        sum += (Double)value;
    }

    @Override
    public Object getResult() {
        return sum;
    }
    
}
