/*
 * Checks an equality predicate between two columns of the same table "test", each holding 1 to 5.
 * Because both sides read the same table, the row-by-row path is taken and every row matches. The
 * result view must list only "test", with indices 0 to 4.
 */
package isql.predicate;

import isql.ISQLException;
import isql.comparison.Equal;
import isql.expression.ColumnExpressionSimple;
import isql.test.JUnitMatrices;
import isql.util.ArrayBuilder;
import isql.util.JUnitISQL;

import org.junit.Test;

public class ComparisonPredicateTest {

    @Test
    public void testApply() throws ISQLException {
        ColumnExpressionSimple a = new ColumnExpressionSimple(JUnitISQL.buildNumericalColumn("test.a",
            new double[] {1,2,3,4,5}));
        ColumnExpressionSimple b = new ColumnExpressionSimple(JUnitISQL.buildNumericalColumn("test.b",
            new double[] {1,2,3,4,5}));
        ComparisonPredicate predicateAB = new ComparisonPredicate(a,b,new Equal());
        WhereView view = predicateAB.apply();
        JUnitMatrices.assertEquals(view.getTableNames(), new String[] { "test" });
        Object[] os = view.getIndicesInTable("test").toArray(new Integer[5]);
        // The expected indices are passed through ArrayBuilder.convertToBigInteger before
        // JUnitMatrices compares them with the view's Integer indices.
        JUnitMatrices.assertEquals(os, ArrayBuilder.convertToBigInteger(new int[] {0,1,2,3,4}));
    }

}
