package isql.orderby;

/**
 * The values of one row in the ORDER BY columns. The first column whose values differ decides,
 * reversed where that column is descending; equal values compare 0.
 */
public class OrderByKey implements Comparable<OrderByKey> {

	private Object[] values;
	private OrderByKeyBehaviour behaviour;

	public OrderByKey(Object[] values, OrderByKeyBehaviour behaviour) {
		this.values = values;
		this.behaviour = behaviour;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int compareTo(OrderByKey o) {
		for (int i = 0; i < values.length; i++) {
			int compareRes = ((Comparable) values[i]).compareTo(o.values[i]);
			if (compareRes != 0) {
				return behaviour.isAscendent(i) ? compareRes : -compareRes;
			}
		}
		return 0;
	}
}
