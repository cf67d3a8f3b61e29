/*
 * Comparison true when the first value equals the second, printed as ==.
 */
package isql.comparison;

import isql.IComparison;
import isql.ISQLException;

public class Equal implements IComparison {
	@Override
	public boolean compare(Object a,Object b) throws ISQLException {
		return a.equals(b);
	}

	@Override
	public String toString() {
		return "==";
	}
}
