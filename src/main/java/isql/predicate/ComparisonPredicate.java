/*
 * Evaluates both expressions and rejects results of differing types. It then turns each result
 * into an object array, where a constant becomes a single element. Each side gets its own
 * WhereView from its expression, and the matching positions are recorded in it. Both views are
 * then added into one view started from WhereView.none().
 */
package isql.predicate;

import isql.ColumnType;
import isql.IComparison;
import isql.IConstant;
import isql.IExpression;
import isql.IPredicate;
import isql.ISQLException;
import isql.ITypedValue;
import isql.array.Array;

import java.util.Arrays;

/**
 * Compares two expressions and marks the rows where the comparison holds: row by row where both
 * read the same tables, else over every pair of their values.
 */
public class ComparisonPredicate implements IPredicate {

    public ComparisonPredicate(IExpression a, IExpression b, IComparison comparison) {
        this.a = a;
        this.b = b;
        this.comparison = comparison;
    }

    @Override
    public WhereView apply() throws ISQLException {
        ITypedValue resA = a.getResult();
        ITypedValue resB = b.getResult();
        ColumnType typA = resA.getType();
        ColumnType typB = resB.getType();
        // Types must match exactly and no conversion is attempted, so a mismatch fails before any
        // value is compared.
        if (typA != typB)
            throw new ISQLException("Comparison: Different types " + typA + "<>" + typB);
        Object[] arrA = toArray(resA);
        Object[] arrB = toArray(resB);
        WhereView viewA = WhereView.fromExpression(a);
        WhereView viewB = WhereView.fromExpression(b);
        // Arrays.equals is order-sensitive, so both sides take the row-by-row path only when they
        // list the same tables in the same order.
        if (Arrays.equals(viewA.getTableNames(), viewB.getTableNames()))
            fillViewRows(arrA, arrB, viewA, viewB, comparison);
        else
            fillViewMaps(arrA, arrB, viewA, viewB, comparison);
        WhereView viewRet = WhereView.none();
        viewRet.addAll(viewA);
        viewRet.addAll(viewB);
        return viewRet;
    }

    /**
     * Tries every pair, e.g. A=[1,1] and B=[1] under equality add 0 and 1 to viewA and 0 twice to
     * viewB. An index is added once per matching pair, so repeats occur.
     */
    public static void fillViewMaps(Object[] arrA, Object[] arrB,
                                    WhereView viewA, WhereView viewB,
                                    IComparison comparison) throws ISQLException {
        for(int i=0; i<arrA.length; i++) {
            for(int j=0; j<arrB.length; j++) {
                if (comparison.compare(arrA[i], arrB[j])) {
                    viewA.addRowIndex(i);
                    viewB.addRowIndex(j);
                }
            }
        }
    }

    /**
     * Both sides read the same rows, so row i is compared with row i only.
     */
    public static void fillViewRows(Object[] arrA, Object[] arrB,
                                    WhereView viewA, WhereView viewB,
                                    IComparison comparison) throws ISQLException {
        // Walks A's length, so arrB must hold at least as many elements as arrA.
        for(int i=0; i<arrA.length; i++) {
            if (comparison.compare(arrA[i], arrB[i])) {
                viewA.addRowIndex(i);
                viewB.addRowIndex(i);
            }
        }
    }

    /**
     * Any result that is not an Array is cast to IConstant, so other ITypedValue kinds fail with
     * ClassCastException.
     */
    public static Object[] toArray(ITypedValue res) {
        Object[] arr;
        if (res instanceof Array)
            arr = ((Array)res).getArray();
        else
            arr = new Object[] { ((IConstant)res).getValueAsObject() };
        return arr;
    }

    @Override
    public String toString() {
        return a + " " + comparison + " " + b;
    }

    private IExpression a;
    private IExpression b;
    private IComparison comparison;
}
