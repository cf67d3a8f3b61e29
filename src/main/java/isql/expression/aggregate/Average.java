/*
 * Keeps a running Double sum and a count; getResult divides them, so with nothing added it returns
 * NaN (0.0 / 0).
 */
package isql.expression.aggregate;

public class Average implements IAggregate {

    int n = 0;
    double sum = 0;

    @Override
    public void add(Object value) {
        sum += (Double)value;
        n ++;        
    }

    @Override
    public Object getResult() {
        return sum / n;
    }
    
}
