/*
 * Comparison true when the two values differ under the first one's equals, printed as <>.
 */
package isql.comparison;

import isql.IComparison;
import isql.ISQLException;

public class Different implements IComparison {
	@Override
	public boolean compare(Object a, Object b) throws ISQLException {
		if (a.equals(b)) {
			return false;
		} else
			return true;
	}

	@Override
	public String toString() {
		return "<>";
	}
}
