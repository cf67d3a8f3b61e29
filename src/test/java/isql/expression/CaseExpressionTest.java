/*
 * Checks that CASE gives each row the THEN of its first matching WHEN and gives the ELSE to rows
 * that match none.
 */
package isql.expression;

import isql.Column;
import isql.ColumnKey;
import isql.ColumnType;
import isql.ISQLException;
import isql.array.Array;
import isql.comparison.Less;
import isql.constant.NumericConstant;
import isql.test.JUnitMatrices;
import isql.util.ArrayBuilder;

import java.util.Arrays;

import org.junit.Test;

public class CaseExpressionTest {

	@Test
	public void testGetResult() throws ISQLException {
		ColumnKey caseColumnKey=new ColumnKey("table","case");
		Column caseColumn=new  Column(caseColumnKey,new Array(ArrayBuilder.convertToBig(ColumnType.NUMERIC,new double[] {12,23,24,42}),ColumnType.NUMERIC));
		// The constant THEN and ELSE values are equalized against the four-row column inside the
		// constructor.
		CaseExpression expression=new CaseExpression(caseColumn,new ConstantExpression(new NumericConstant(40.0)),
			Arrays.asList(
				new WhenThen(new When(new Less(),new NumericConstant(15.0)),new ConstantExpression(new NumericConstant(15.0))),
				new WhenThen(new When(new Less(),new NumericConstant(30.0)),new ConstantExpression(new NumericConstant(30.0)))
		));
		
		// Trace: 12 is below 15, so it gets 15. 23 and 24 fail the first test but pass 30, so they
		// get 30. 42 passes neither test and gets the ELSE value, 40.
		Array res=(Array)expression.getResult();
		JUnitMatrices.assertEquals(res.getArray(),ArrayBuilder.convertToBig(ColumnType.NUMERIC,new double[] {15,30,30,40}));
	}
}
