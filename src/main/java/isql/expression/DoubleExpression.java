/*
 * Evaluates a binary operator over two expressions, row by row. getResult requires both results to
 * share one column type. It passes them through an Equalizer so they come back as arrays of a
 * common size. calculate then casts the operator to the numeric, text, date or boolean scalar
 * interface that matches the type, and applies it to each pair of entries. The involved columns
 * are the union of both sides' columns.
 */
package isql.expression;

import isql.ColumnKey;
import isql.ColumnType;
import isql.Equalizer;
import isql.IExpression;
import isql.ISQLException;
import isql.ITypedValue;
import isql.array.Array;
import isql.help.scalar.IBinaryScalar;
import isql.help.scalar.bool.IBinaryBooleanScalar;
import isql.help.scalar.date.IBinaryDateScalar;
import isql.help.scalar.numeric.IBinaryNumericScalar;
import isql.help.scalar.text.IBinaryTextScalar;

import java.sql.Timestamp;
import java.util.Set;
import java.util.TreeSet;

/**
 *  Create a double expression such as A+B or A+1
 */
public class DoubleExpression implements IExpression {
	private IExpression expressionA;
	private IExpression expressionB;
	private IBinaryScalar operator;
	

	public DoubleExpression(IExpression expressionA, IExpression expressionB,IBinaryScalar operator) {
		this.expressionA=expressionA;
		this.expressionB=expressionB;
		this.operator=operator;
	}

	/**
	 * Equalizes "A" and "B" and returns the operator applied to them row by row
	 */
	public ITypedValue getResult() throws ISQLException {
		ITypedValue resA=expressionA.getResult();
		ITypedValue resB=expressionB.getResult();
		ColumnType typA=resA.getType();
		ColumnType typB=resB.getType();
		// Types are checked before equalizing, so a numeric column against a text constant fails
		// here, with both types named in the message.
		if (typA!=typB)
			throw new ISQLException("Comparison: Different types "+typA+"<>"+typB);
		Equalizer equalizer = new Equalizer();
		// Both values are registered first, and their equalized arrays are read back from the
		// futures only after equalize has run.
		Equalizer.IArrayFuture futureA= equalizer.add(resA);
		Equalizer.IArrayFuture futureB= equalizer.add(resB);
		try {
			equalizer.equalize();
			Array eqA=futureA.getArray();
			Array eqB=futureB.getArray();
			int sizeA=eqA.getSize();
			return calculate(typA,eqA,eqB,sizeA);
		} catch (ISQLException ex) {
			throw new ISQLException("Comparing the expressions "+expressionA+" and "+expressionB+" got",ex);
		}
	}
	
	private Array calculate(ColumnType type,Array eqA, Array eqB, int size) throws  ISQLException,AssertionError {
		Object[] arrA=eqA.getArray();
		Object[] arrB=eqB.getArray();
		Object[] res;
		// The element type of the result array follows the column type. The operator must
		// implement the matching scalar interface, or the cast throws ClassCastException.
		switch (type) {
		case NUMERIC:
			res = new Double[arrA.length];
			for (int i=0;i<size;i++)
				res[i]=((IBinaryNumericScalar)operator).apply((Double)arrA[i],(Double)arrB[i]);
			break;
		case TEXT:
			res = new String[arrA.length];
			for (int i=0;i<size;i++)
				res[i]=((IBinaryTextScalar)operator).apply((String)arrA[i],(String)arrB[i]);
			break;
		case DATE:
			res = new Timestamp[arrA.length];
			for (int i=0;i<size;i++)
				res[i]=((IBinaryDateScalar)operator).apply((Timestamp)arrA[i],(Timestamp)arrB[i]);			
			break;
		case BOOLEAN:
			res = new Boolean[arrA.length];
			for (int i=0;i<size;i++)
				res[i]=((IBinaryBooleanScalar)operator).apply((Boolean)arrA[i],(Boolean)arrB[i]);			
			break;
		default:
			// Reached for any column type outside the four handled above.
			throw new AssertionError("DoubleExpression : type not recognized "+type);
		}
		return new Array(res,type);
	}
	

	public Set<ColumnKey> getInvolvedColumns() {
		Set<ColumnKey> setColumnKey = new TreeSet<ColumnKey>();
		setColumnKey.addAll(expressionA.getInvolvedColumns());
		setColumnKey.addAll(expressionB.getInvolvedColumns());
		return setColumnKey;
	}

	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("[DOUBLEEXPRESSION ");
		sb.append(expressionA).append(' ').append(operator).append(' ').append(expressionB);
		sb.append(']');
		return sb.toString();
	}
}
