/*
 * Applies a one-argument operator to an expression's result while keeping its column type. An
 * Array result is mapped entry by entry into a new array of the same length. Any other result is
 * treated as a constant: its raw value is transformed and then rewrapped by createConstantOfType
 * as a constant of the original type. The involved columns are those of the inner expression.
 */
package isql.expression;

import isql.ColumnKey;
import isql.ColumnType;
import isql.IConstant;
import isql.IExpression;
import isql.ISQLException;
import isql.ITypedValue;
import isql.array.Array;
import isql.constant.BooleanConstant;
import isql.constant.DateConstant;
import isql.constant.NumericConstant;
import isql.constant.TextConstant;
import isql.unary.IUnary;

import java.sql.Timestamp;
import java.util.Set;

/**
 * An expression with an unary operator on an expression
 */
public class UnaryExpression implements IExpression {
	private IExpression expression;
	private IUnary unary;

	public UnaryExpression(IExpression expression,IUnary unary) {
			this.expression=expression;
			this.unary=unary;
	}

	public Set<ColumnKey> getInvolvedColumns() {
		return expression.getInvolvedColumns();
	}

	public ITypedValue getResult() throws ISQLException {
		ITypedValue valExpression=expression.getResult();
		if (valExpression instanceof Array) {
			Array arrayExpression=(Array)valExpression;
			Object[] arrExpression=arrayExpression.getArray();
			// Entries go into a plain Object array whatever the column type, and the result is
			// tagged with the input type.
			Object[] arrResult=new Object[arrExpression.length];
			for (int i=0;i<arrExpression.length;i++) 
				arrResult[i]=unary.apply(arrExpression[i]);
			return new Array(arrResult,arrayExpression.getType());
		} else {
			// Any result that is not an Array must be an IConstant, or this cast throws.
			IConstant constExpression=(IConstant)valExpression;
			Object res=unary.apply(constExpression.getValueAsObject());
			ColumnType type=constExpression.getType();
			return createConstantOfType(res,type);
		}
	}
	
	/**
	 * The operator's output must match the input type. For example, a NUMERIC constant needs a
	 * Double back, or the cast throws ClassCastException.
	 */
	private ITypedValue createConstantOfType(Object res, ColumnType type) throws AssertionError {
		switch (type) {
		case NUMERIC:
			return new NumericConstant((Double)res);
		case TEXT:
			return new TextConstant((String)res);
		case DATE:
			return new DateConstant((Timestamp)res);
		case BOOLEAN:
			return new BooleanConstant((Boolean)res);
		
		default:
			throw new AssertionError("Type of the constant not recognized: " + type );
		}
	}

	@Override
	public String toString() {
		return "[UNARYEXPRESSION " + unary + " " + expression + "]";
	}
}
