/*
 * Joins a list of predicates with AND by handing them to a DoublePredicate with the
 * row-intersection merge. With an empty list, DoublePredicate returns every row of the given
 * column values.
 */
package isql.predicate;

import isql.ColumnValues;
import isql.IPredicate;
import isql.ISQLException;

import java.util.List;

public class AndPredicate implements IPredicate {

    public AndPredicate(List<IPredicate> lstPredicate, ColumnValues values) {
        doublePredicate = new DoublePredicate(lstPredicate, new DoublePredicate.MergeRowsAnd(),
            values);
    }

    public WhereView apply() throws ISQLException {
        return doublePredicate.apply();
    }

    @Override
    public String toString() {
        return "AND(" + doublePredicate + ")";
    }
    
    private DoublePredicate doublePredicate;
}
