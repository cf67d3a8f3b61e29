package isql.expression;

import isql.Column;
import isql.ColumnKey;
import isql.ColumnType;
import isql.Equalizer;
import isql.IExpression;
import isql.ISQLException;
import isql.ITypedValue;
import isql.array.Array;
import isql.util.ArrayBuilder;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A THEN value belongs to the first WHEN that matches. Rows that no WHEN matches take the ELSE
 * value.
 */
public class CaseExpression implements ISimpleExpression {
	private int numWhenThen;
	private When[] arrWhen;
	private Array[] arrThenArray;
	private Array elseArray;
	private ColumnType type;
	private Column test;
	
	/**
	 * Builds the expression
	 * 
	 * Steps:
	 * 1. Create array "arrWhen" ready with the conditions:WHEN
	 * 2. Initialize an array THENS
	 * 3. Put in the equalizer A. The column tested B. The expression to return in all the "THENS" C. The ELSE
	 * @param test			The main column to test. Ie. CASE (main column to test) 
	 */
	public CaseExpression(Column test, IExpression expElse,List<WhenThen> lstWhenThen) throws ISQLException {
		this.test=test;
		// An empty WHEN-THEN list is rejected, so there is always at least one branch.
		if (lstWhenThen.size()==0)
			throw new ISQLException("The CASE expression does not have any WHEN-THEN parts");
		numWhenThen=lstWhenThen.size();
		arrWhen = new When[numWhenThen];
		Equalizer.IArrayFuture[] arrThenFuture = new Equalizer.IArrayFuture[numWhenThen];
		Equalizer equalizer = new Equalizer();
		equalizer.add(test.getArray());  // You put the test column

		ITypedValue elseVal = expElse.getResult();
		Equalizer.IArrayFuture elseFuture = equalizer.add(elseVal);// You put the else expression

		
		// The result takes the test column's type. The ELSE and every THEN must have exactly this
		// type. Nothing is converted.
		type=test.getArray().getType();
		ColumnType elseType=elseVal.getType();
		if (type!=elseType)
			throw new ISQLException("The case expression else expression must have the same values as the final column. Final column has type "+type+", else has type "+elseType);
		
		// For each WHEN & THEN expressions
		for (int i = 0; i < numWhenThen; i++) {
			WhenThen whenThen=lstWhenThen.get(i);
			When when=whenThen.getWhen();
			arrWhen[i]=when;
			
			IExpression then=whenThen.getThen();
			ITypedValue thenVal=then.getResult();
			if (thenVal.getType()!=type)
				throw new ISQLException("The case expression then expression must have the same values as the final column. Final column has type  "+type+", then["+i+"] has type "+thenVal.getType());
			
			arrThenFuture[i]=equalizer.add(thenVal);
		}
		// The futures are read only after equalize(). getResult indexes every THEN array and the
		// test column up to the ELSE array's size.
		equalizer.equalize();
		
		arrThenArray=new Array[numWhenThen];
		for (int i=0;i<numWhenThen;i++)
			arrThenArray[i]=arrThenFuture[i].getArray();
		
		elseArray=elseFuture.getArray();
	}
	
	public ITypedValue getResult() throws ISQLException {
		int size=elseArray.getSize();
		Object[] arrRes=ArrayBuilder.buildArray(test.getArray().getType(),size);
		for (int i=0;i<numWhenThen;i++) {
			Object[] arrThen=arrThenArray[i].getArray();
			boolean[] useThis=arrWhen[i].apply(test); // In which rows of the test array we must apply this changes
			for (int j=0;j<size;j++) {
				// A slot that is already set is never overwritten, so earlier WHENs take priority.
				// A null slot still counts as unset.
				if (arrRes[j]==null && useThis[j])
					arrRes[j]=arrThen[j];
			}
		}
		Object[] arrElse=elseArray.getArray();
		// Slots still null after all WHENs fall through to ELSE.
		for (int j=0;j<size;j++) {
			if (arrRes[j]==null)
				arrRes[j]=arrElse[j];
		}
		return new Array(arrRes,type);
	}

	public Set<ColumnKey> getInvolvedColumns() {
		Set<ColumnKey> setColumnKey = new TreeSet<ColumnKey>();
		setColumnKey.add(test.getKey());
		return setColumnKey;
	}

	@Override
	public String toString() {
		StringBuilder b=new StringBuilder();
		b.append("[CASE ");
		b.append("test : ").append(test);
		
		for (int i=0;i<numWhenThen;i++) {
			When when=arrWhen[i];
			Array thenArray=arrThenArray[i];
			b.append(" When: ").append(when).append(" Then: ").append(thenArray);
		}
		
		b.append("Else: ").append(elseArray);
		b.append(']');
		return b.toString();
	}
}
