/*
 * Comparison true when the first value, cast to Comparable, orders after the second; printed as >.
 */
package isql.comparison;

import isql.IComparison;
import isql.ISQLException;

public class Greater implements IComparison {
	@Override
	public boolean compare(Object o1,Object o2) throws ISQLException {
		if (((Comparable)o1).compareTo(o2)>0)
			return true;
		else
			return false;
	}

	@Override
	public String toString() {
		return ">";
	}
}
