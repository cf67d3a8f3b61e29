/*
 * Tests one expression against a list of constants, optionally negated, and returns the rows that
 * pass. Every constant must have the same type as the expression. An array result is checked
 * element by element into the expression's own view. A constant result decides for all rows at
 * once: either every row of the column values, or an empty view over the expression's tables.
 */
package isql.predicate;

import isql.ColumnType;
import isql.ColumnValues;
import isql.IConstant;
import isql.IExpression;
import isql.IPredicate;
import isql.ISQLException;
import isql.ITypedValue;
import isql.array.Array;
import isql.util.BooleanHelp;

import java.util.Arrays;

public class InPredicate implements IPredicate {

    public InPredicate(IExpression toTest, IConstant[] seqIn, ColumnValues values, boolean negated) {
        this.toTest = toTest;
        this.seqIn = seqIn;
        this.negated = negated;
        this.values = values;
    }

    @Override
    public WhereView apply() throws ISQLException {
        ITypedValue valToTest = toTest.getResult();
        ColumnType type = valToTest.getType();
        for(IConstant in: seqIn)
            if (in.getType() != type)
                throw new ISQLException("The expression " + in
                    + " has not the same type as the test expression in the IN clause");
        if (valToTest instanceof Array) {
            WhereView ret = WhereView.fromExpression(toTest);
            Object[] arrToTest = ((Array)valToTest).getArray();
            for(int i=0; i<arrToTest.length; i++)
                if (BooleanHelp.xnor(atLeastOne(arrToTest[i],seqIn),!negated))
                    ret.addRowIndex(i);
            return ret;
        } else if (valToTest instanceof IConstant) {
            IConstant constToTest = (IConstant)valToTest;
            String[] tables = WhereView.getTablesFromColumnKeys(toTest.getInvolvedColumns());
            if (BooleanHelp.xnor(atLeastOne(constToTest.getValueAsObject(), seqIn),!negated))
                return WhereView.fromColumns(values);
            else
                return WhereView.none(tables);
        } else {
            throw new AssertionError("ITypedValue not recognized " + valToTest.getClass());
        }
    }

    /**
     * Matching calls equals on each constant's value, so value classes must agree, and a null
     * constant value throws. An empty list never matches, so IN keeps nothing and NOT IN keeps
     * everything.
     */
    private static boolean atLeastOne(Object val, IConstant[] seqIn) {
        for(IConstant in: seqIn) {
            Object inValue = in.getValueAsObject();
            if (inValue.equals(val))
                return true;
        }
        return false;
    }

    @Override
    public String toString() {
        String s = toTest.toString() + " IN " + Arrays.toString(seqIn);
        if (negated)
            return "NOT " + s;
        else
            return s;
    }

    private IExpression toTest;
    private IConstant[] seqIn;
    private boolean negated;
    private ColumnValues values;
}
