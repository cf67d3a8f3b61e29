/*
 * Combines a list of predicates with OR by handing them to a DoublePredicate built with the OR row
 * merge; both apply and toString pass straight through to it.
 */
package isql.predicate;

import isql.ColumnValues;
import isql.IPredicate;
import isql.ISQLException;

import java.util.List;

public class OrPredicate implements IPredicate {

	private DoublePredicate doublePredicate;

	public OrPredicate(List<IPredicate> lstPredicate, ColumnValues values) {
		doublePredicate = new DoublePredicate(lstPredicate, new DoublePredicate.MergeRowsOr(), values);
	}
	
	@Override
	public WhereView apply() throws ISQLException {
		return doublePredicate.apply();
	}

	@Override
	public String toString() {
		return "OR(" + doublePredicate + ")";
	}
}
