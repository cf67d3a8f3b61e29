/*
 * Tracks the smallest value added, comparing through Comparable; getResult returns null until the
 * first value arrives.
 */
package isql.expression.aggregate;

public class Min implements IAggregate {

    Object min = null;

    @Override
    public void add(Object value) {
        if (min == null || ((Comparable)value).compareTo(min) < 0)
            min = value;
    }

    @Override
    public Object getResult() {
        return min;
    }
    
}
