/*
 * Checks that dividing two equal-length numeric columns gives the row-by-row quotients.
 */
package isql.expression;

import isql.ColumnType;
import isql.ISQLException;
import isql.array.Array;
import isql.help.scalar.numeric.DivideScalar;
import isql.test.JUnitMatrices;
import isql.util.ArrayBuilder;
import isql.util.JUnitISQL;

import org.junit.Test;

public class DoubleExpressionTest {

	@Test
	public void testGetResult() throws ISQLException {
		ColumnExpressionSimple a = new ColumnExpressionSimple(JUnitISQL.buildNumericalColumn("test.a", new double[] {2,4,6,8,10}));
		ColumnExpressionSimple b = new ColumnExpressionSimple(JUnitISQL.buildNumericalColumn("test.b", new double[] {1,2,3,4,5}));
		// Each row of a is twice the row of b, for example 10/5, so every quotient is 2. Both
		// sides are NUMERIC, so the type check passes.
		DoubleExpression dbl = new DoubleExpression(a,b,new DivideScalar());
		Array res=(Array)dbl.getResult();
		JUnitMatrices.assertEquals(res.getArray(),ArrayBuilder.convertToBig(ColumnType.NUMERIC,new double[]{2,2,2,2,2}));
	}
}
