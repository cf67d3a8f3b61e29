/*
 * Converts the parser's expression tree into evaluable expressions by recursive descent from
 * buildExpression. Complex nodes become a DoubleExpression with its operator taken from
 * BinaryOperatorBuilder. Simple nodes unwrap a constant, a parenthesised expression or a column
 * reference, then wrap any unary operator around it. Column references read their data from the
 * ColumnValues given at construction. Each level passes down a copy of the parent stack extended
 * with BINARY or UNARY, so subclasses that override the protected methods can see the enclosing
 * context; this class only records it.
 */
package isql.builder;

import isql.Column;
import isql.ColumnKey;
import isql.ColumnValues;
import isql.IConstant;
import isql.IExpression;
import isql.ISQLException;
import isql.ISQLSelectParser;
import isql.constant.BooleanConstant;
import isql.constant.DateConstant;
import isql.constant.NumericConstant;
import isql.constant.TextConstant;
import isql.expression.ColumnExpressionSimple;
import isql.expression.ConstantExpression;
import isql.expression.DoubleExpression;
import isql.expression.UnaryExpression;
import isql.help.scalar.IBinaryScalar;
import isql.unary.IUnary;
import isql.unary.Minus;
import isql.unary.Not;

import java.sql.Timestamp;

public abstract class ExpressionBuilder {

	protected BinaryOperatorBuilder binaryOperatorBuilder = new BinaryOperatorBuilder();

	/**
	 * Source of column data for every column reference this builder creates.
	 */
	protected ColumnValues values;

	public ExpressionBuilder(ColumnValues values) {
		this.values = values;
	}

	public IExpression buildExpression(ISQLSelectParser.IExpression expression) throws ISQLException {

		return buildExpressionInternal(expression, new ExpressionStack());
	}

	/**
	 * Unknown node classes are a programming error and raise AssertionError, unlike user mistakes
	 * in the SQL, which raise ISQLException.
	 */
	protected IExpression buildExpressionInternal(ISQLSelectParser.IExpression expression, ExpressionStack parents)
			throws ISQLException {

		if (expression instanceof ISQLSelectParser.SimpleExpression) {
			return buildSimpleExpression((ISQLSelectParser.SimpleExpression) expression, parents);

		} else if (expression instanceof ISQLSelectParser.ComplexExpression) {
			return buildComplexExpression((ISQLSelectParser.ComplexExpression) expression, parents);
		} else {
			throw new AssertionError(
					"Expression type of" + expression.getClass() + " not recognized");
		}
	}

	protected IExpression buildComplexExpression(ISQLSelectParser.ComplexExpression expression, ExpressionStack parents)
			throws ISQLException {

		// Both operands receive the same extended stack; because add copies, nothing added while
		// building one operand is seen by the other.
		ExpressionStack newParents = parents.add(ExpressionBuilderTypes.BINARY);

		IExpression convA = buildExpressionInternal(expression.getA(), newParents);
		IExpression convB = buildExpressionInternal(expression.getB(), newParents);

		IBinaryScalar convOperator = binaryOperatorBuilder.buildBinaryOperator(expression.getOperator());

		return new DoubleExpression(convA, convB, convOperator);
	}

	protected IExpression buildSimpleExpression(ISQLSelectParser.SimpleExpression expression, ExpressionStack parents)
			throws ISQLException {

		ISQLSelectParser.SubExpression subExpression = expression.getSubExpression();

		// The operand is built first, in UNARY context even when no unary operator is present, and
		// is wrapped afterwards. So -(a+b) becomes a UnaryExpression with Minus around a
		// DoubleExpression of a and b.
		IExpression convExpression = buildSimpleExpressionWithoutUnary(subExpression, parents.add(ExpressionBuilderTypes.UNARY));

		String unaryOperator = subExpression.getUnaryOperator();

		if (unaryOperator != null) {

			IUnary convUnary = buildUnaryOperator(unaryOperator);
			return new UnaryExpression(convExpression, convUnary);
		}

		return convExpression;
	}

	/**
	 * Only "-" (Minus) and "~" (Not) are accepted; any other text is reported as an ISQLException.
	 */
	protected IUnary buildUnaryOperator(String unaryOperator) throws ISQLException {

		if (unaryOperator.equals("-")) {
			return new Minus();
		} else if (unaryOperator.equals("~")) {
			return new Not();
		} else {
			throw new ISQLException("Unary operator " + unaryOperator + " not recognized");
		}
	}

	protected IExpression buildSimpleExpressionWithoutUnary(ISQLSelectParser.SubExpression subExpression, ExpressionStack parents)
			throws ISQLException, AssertionError {

		if (subExpression instanceof ISQLSelectParser.ConstantSubExpression) {
			return new ConstantExpression(buildConstantSubExpr((ISQLSelectParser.ConstantSubExpression) subExpression));

		} else if (subExpression instanceof ISQLSelectParser.ExpressionSubExpression) {

			// A parenthesised expression passes the stack on unchanged, so the parentheses add no
			// level beyond the UNARY added in buildSimpleExpression.
			return buildExpressionInternal(((ISQLSelectParser.ExpressionSubExpression) subExpression).getExpression(), parents);

		} else if (subExpression instanceof ISQLSelectParser.TableColumnSubExpression) {

			return buildTableColumnSubExpr((ISQLSelectParser.TableColumnSubExpression) subExpression, parents);
		} else {
			throw new AssertionError(
					"Sub expression " + subExpression.getClass() + " not recognized");
		}
	}

	private IExpression buildTableColumnSubExpr(ISQLSelectParser.TableColumnSubExpression subExpression, ExpressionStack parents) {

		ISQLSelectParser.TableColumn tableColumn = subExpression.getTableColumn();

		ColumnKey key = buildTableColumn(tableColumn);

		return buildColumnExpressionFromKey(key, parents);
	}

	/**
	 * Protected so a subclass can build a different column expression for the same key from the
	 * parent stack; here the stack is ignored.
	 */
	protected IExpression buildColumnExpressionFromKey(ColumnKey key, ExpressionStack parents) {

		return new ColumnExpressionSimple(new Column(key, values.get(key)));
	}

	/**
	 * Static so code without a builder, such as order-by handling, turns a table.column reference
	 * into the same key used here.
	 */
	static public ColumnKey buildTableColumn(ISQLSelectParser.TableColumn tableColumn) {

		return new ColumnKey(tableColumn.getTable(), tableColumn.getColumn());
	}

	protected IConstant buildConstantSubExpr(ISQLSelectParser.ConstantSubExpression subExpression) throws AssertionError, ISQLException {

		ISQLSelectParser.IConstant constant = subExpression.getConstant();

		return buildConstant(constant);
	}

	/**
	 * Numbers are used as parsed, strings lose their surrounding single quotes, dates lose their #
	 * delimiters and get any missing time filled in, and booleans are taken as they are. A date
	 * that cannot be parsed becomes an ISQLException that quotes the original text, delimiters
	 * included.
	 */
	public IConstant buildConstant(ISQLSelectParser.IConstant constant) throws AssertionError, ISQLException {

		if (constant instanceof ISQLSelectParser.NumberConstant) {
			return new NumericConstant(((ISQLSelectParser.NumberConstant) constant).getNumber());
		} else if (constant instanceof ISQLSelectParser.StringConstant) {

			String text = ((ISQLSelectParser.StringConstant) constant).getText();
			// Only the outer quotes are removed; everything between them, including any doubled
			// quotes, stays as written.
			String textWithoutQuotes = removeDelimiters(text, '\'');
			return new TextConstant(textWithoutQuotes);

		} else if (constant instanceof ISQLSelectParser.DateConstant) {

			String sDate = ((ISQLSelectParser.DateConstant) constant).getDate();

			String sDateWithoutDelimiters = removeDelimiters(sDate, '#');

			try {
				Timestamp date = fromPartialString(sDateWithoutDelimiters);

				return new DateConstant(date);

			} catch (IllegalArgumentException e) {
				throw new ISQLException("The date constant " + sDate + " does not contain a date");
			}

		} else if (constant instanceof ISQLSelectParser.BooleanConstant) {

			boolean value = ((ISQLSelectParser.BooleanConstant) constant).getValue();

			return new BooleanConstant(value);

		} else {
			throw new AssertionError("Unrecognized constant type " + constant.getClass());
		}
	}

	/**
	 * Requires at least two characters with the delimiter at both ends, so the text "'a'" gives a,
	 * while a lone "'" is rejected because one character cannot both open and close.
	 */
	private String removeDelimiters(String text, char delimiter) throws ISQLException {

		int lastIndex = text.length() - 1;

		if (text.length() >= 2 && text.charAt(0) == delimiter && text.charAt(lastIndex) == delimiter) {

			return text.substring(1, lastIndex);
		} else {
			throw new ISQLException("The string constant " + text + " is not delimited by the \"" + delimiter + "\" character");
		}
	}

	/**
	 * Pads a YYYY-MM-DD prefix with the matching tail of a zero template so that Timestamp.valueOf
	 * receives a full timestamp text. A 10-character date gets zeros.substring(10), which is a
	 * space and 00:00:00.000000000. A 13-character text with an hour gets :00:00.000000000. Only
	 * the length is checked, so the prefix must already follow the template's layout; otherwise
	 * valueOf throws IllegalArgumentException, which buildConstant turns into ISQLException.
	 */
	static public Timestamp fromPartialString(String partial) throws IllegalArgumentException {

		String partialTrimmed = partial.trim();
		if (partialTrimmed.length() < 10) {
			throw new IllegalArgumentException(
					"The date (" + partial + ")must at least contain year, month and day (YYYY-MM-DD)");
		}

		// complete the missing time part with zeros; a longer text is left for valueOf to reject
		String zeros = "0000-00-00 00:00:00.000000000";
		return Timestamp
				.valueOf(partialTrimmed + zeros.substring(Math.min(partialTrimmed.length(), zeros.length())));
	}
}
