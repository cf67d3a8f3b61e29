/*
 * Checks that an IN predicate over a three-row text column yields the indices of the rows whose
 * value is in the list, in ascending order, and that the same predicate with its last flag set
 * yields only the other rows.
 */
package isql.predicate;

import isql.IConstant;
import isql.ISQLException;
import isql.constant.TextConstant;
import isql.expression.ColumnExpressionSimple;
import isql.util.JUnitISQL;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * values is null because the column path never uses it.
 */
public class InPredicateTest {

    @Test
    public void testApply() throws ISQLException {
        // Row indices follow array order: giovanni 0, armando 1, giacomo 2.
        ColumnExpressionSimple test = new ColumnExpressionSimple(JUnitISQL.buildTextColumn("test.like",
            new String[] {"giovanni", "armando", "giacomo"}));
        // Rows 0 and 2 match the list; the negated run must keep only row 1.
        IConstant[] inClause = new IConstant[] {new TextConstant("giovanni"), new TextConstant("giacomo")};
        InPredicate predicate = new InPredicate(test, inClause, null, false);
        WhereView view = predicate.apply();
        List<Integer> lstRes = view.getIndicesInTable( "test" );
        // Size is checked first, so a missing row fails on the count instead of with an
        // IndexOutOfBoundsException from get.
        Assert.assertEquals(Integer.valueOf(lstRes.size()),Integer.valueOf(2));
        Assert.assertEquals(lstRes.get(0),Integer.valueOf(0));
        Assert.assertEquals(lstRes.get(1),Integer.valueOf(2));
        // Same column and list, with the flag now true, so only the row outside the list should
        // remain.
        predicate = new InPredicate(test, inClause, null, true);
        view = predicate.apply();
        lstRes = view.getIndicesInTable(  "test" );
        Assert.assertEquals(Integer.valueOf(lstRes.size()),Integer.valueOf(1));
        Assert.assertEquals(lstRes.get(0),Integer.valueOf(1));
    }

}
