/*
 * Keeps the rows whose text matches a regular expression, or the rows that do not match when
 * negated, and returns them as a WhereView. apply evaluates the test expression and compiles the
 * pattern on each call. If the result is an array, each matching index is added to every table the
 * expression involves. If it is a single text constant, one match decides for all rows: either
 * every row in values is kept or none is.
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
import isql.constant.TextConstant;
import isql.util.BooleanHelp;

import java.util.regex.Pattern;

public class LikePredicate implements IPredicate {
	
	private IExpression test;
	private String like;
	private ColumnValues values;
	private boolean negated;
	
	public LikePredicate(IExpression test, String like, ColumnValues values, boolean negated) {
		this.test = test;
		this.like = like;
		this.values = values;
		this.negated = negated;
	}

	@Override
	public WhereView apply() throws ISQLException {
		ITypedValue valTest = test.getResult();
		if (valTest.getType() != ColumnType.TEXT)
			throw new ISQLException("LIKE(" + like + ") needs a text expression, not " + valTest);
		
		// The like string is a Java regex, not an SQL wildcard pattern, so an invalid pattern
		// throws PatternSyntaxException here.
		Pattern pattern = Pattern.compile(like);
				
		if (valTest instanceof Array) {
			WhereView viewTest = WhereView.fromExpression(test);
			// The result starts with the expression's tables and no rows, so it holds only the
			// indices added in the loop.
			WhereView viewRes = WhereView.none(viewTest.getTableNames());
			
			String[] arrTest = (String[]) ((Array)valTest).getArray();
			for (int i = 0; i < arrTest.length; i++) {
				// xnor is true when both arguments are equal. A row is kept when its match result
				// differs from negated.
				if (BooleanHelp.xnor(matches(pattern, arrTest[i]), !negated)) {				
					viewRes.addRowIndex(i);
				}
			}
			return viewRes;
		} else if (valTest instanceof IConstant) {
			// A constant gives the same answer for every row, so the result is either all rows of
			// values or an empty view over the tables of the test columns.
			String txtTest = ((TextConstant)valTest).getValue();
			if (BooleanHelp.xnor(matches(pattern, txtTest), !negated)) 
				return WhereView.fromColumns(values);
			else {
				String[] tables = WhereView.getTablesFromColumnKeys(test.getInvolvedColumns());
				return WhereView.none(tables);
			}
		} else {
			throw new AssertionError("The expression type for LIKE(" + like + ") is not recognized " + valTest.getClass());
		}
	}

	/**
	 * matches requires the whole text to match, so "gi.*" accepts "giacomo" but "gi" alone would
	 * not.
	 */
	private static boolean matches(Pattern pattern, String txtTest) {
		return pattern.matcher(txtTest).matches();
	}

	@Override
	public String toString() {
		String s = test.toString() + " LIKE " + like;
		if (negated)
			return "NOT " + s;
		else
			return s;
	}

}
