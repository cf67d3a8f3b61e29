/*
 * Tests each row of a column against one constant using a comparison. The result is a boolean mask
 * that CaseExpression uses to choose which rows take a THEN value.
 */
package isql.expression;

import isql.Column;
import isql.IComparison;
import isql.IConstant;
import isql.ISQLException;
import isql.array.Array;

/**
 * The WHEN expression in
 * Example CASE(C) WHEN c < 17 THEN ... WHEN c>30 THEN ... ELSE... 
 */
public class When {
	private IComparison operator;
	private IConstant against;
	
	public When(IComparison operator,IConstant against) {
		this.operator=operator;
		this.against=against;
	}
	public boolean[] apply(Column test) throws ISQLException {
		Array array=test.getArray();
		Object[] arrValues=array.getArray();
		int size=array.getSize();
		boolean[] arrRes=new boolean[size];
		for (int i=0;i<size;i++) {
			Object testItem=arrValues[i];
			// The column value is the left operand, so Less with constant 17 marks the rows whose
			// value is under 17.
			arrRes[i]=operator.compare(testItem,against.getValueAsObject());
		}
		return arrRes;
	}
	
	@Override
	public String toString() {
			return "[WHEN " + operator + " " + against + "]";
	}
}
