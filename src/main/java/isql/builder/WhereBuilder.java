/*
 * Turns a parsed WHERE search condition into a predicate tree, carrying a negation flag down
 * instead of building separate NOT nodes. A NOT on a sub-condition or on a LIKE/IN flips the flag.
 * At a leaf the flag goes into the comparison operator or into the Like/In predicate. At AND/OR it
 * swaps the operator by De Morgan's law. Runs of the same operator are flattened into one list, so
 * a and b and c yields one AndPredicate with three children. Operand expressions and constants
 * come from a WhereExpressionBuilder over the same ColumnValues.
 */
package isql.builder;

import isql.ColumnValues;
import isql.IComparison;
import isql.IConstant;
import isql.IExpression;
import isql.IPredicate;
import isql.ISQLException;
import isql.ISQLSelectParser;
import isql.predicate.AndPredicate;
import isql.predicate.ComparisonPredicate;
import isql.predicate.InPredicate;
import isql.predicate.LikePredicate;
import isql.predicate.OrPredicate;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

	/**
	 * Built in the constructor over the same ColumnValues that are passed to each predicate, and
	 * used for every operand and IN constant.
	 */
	private WhereExpressionBuilder expressionBuilder;
	private ColumnValues values;

	public WhereBuilder(ColumnValues values) {
		this.values = values;
		this.expressionBuilder = new WhereExpressionBuilder(values);
	}

	/**
	 * Starts with negation off; every NOT found below flips it.
	 */
	public IPredicate build(ISQLSelectParser.ISearchCondition condition) throws ISQLException {
		return buildSearchCondition(condition, false);
	}

	private IPredicate buildSearchCondition(ISQLSelectParser.ISearchCondition condition, boolean negated) throws ISQLException {
		if (condition instanceof ISQLSelectParser.SimpleSearchCondition) {
			return buildSimple((ISQLSelectParser.SimpleSearchCondition) condition, negated);
		} else if (condition instanceof ISQLSelectParser.ComplexSearchCondition) {
			return buildComplex((ISQLSelectParser.ComplexSearchCondition) condition, negated);
		} else {
			throw new AssertionError("Type of ISearchCondition " + condition.getClass() + " not recognized");
		}
	}

	private IPredicate buildSimple(ISQLSelectParser.SimpleSearchCondition condition, boolean negated) throws ISQLException {
		ISQLSelectParser.SubSearchCondition sub = condition.getSubSearchCondition();
		// The flag is flipped rather than set, so two NOTs cancel: not (not a) builds a with the
		// flag false.
		if (sub.getNegated()) {
			negated = !negated;
		}
		if (sub instanceof ISQLSelectParser.PredicateCondition) {
			return buildPredicate((ISQLSelectParser.PredicateCondition) sub, negated);
		} else if (sub instanceof ISQLSelectParser.RecursiveCondition) {
			return buildSimpleRecursive((ISQLSelectParser.RecursiveCondition) sub, negated);
		}

		else {
			throw new AssertionError("Type of SubSearchCondition " + sub.getClass() + " not recognized");
		}
	}

	private IPredicate buildSimpleRecursive(ISQLSelectParser.RecursiveCondition sub, boolean negated) throws ISQLException {
		// buildSimple has already flipped the flag for a NOT before the brackets.
		return buildSearchCondition(sub.getSearchCondition(), negated);
	}

	/**
	 * Left is handled before right, so flattened children keep their source order in lstOut.
	 */
	private void buildComplexRecursive(ISQLSelectParser.ComplexSearchCondition condition, String operator, boolean negated,
			List<IPredicate> lstOut) throws ISQLException {
		ISQLSelectParser.ISearchCondition leftCondition = condition.getA();
		ISQLSelectParser.ISearchCondition rightCondition = condition.getB();
		buildComplexRecursiveSubCondition(condition, leftCondition, operator, negated, lstOut);
		buildComplexRecursiveSubCondition(condition, rightCondition, operator, negated, lstOut);
	}

	private void buildComplexRecursiveSubCondition(ISQLSelectParser.ComplexSearchCondition mainCondition, ISQLSelectParser.ISearchCondition subCondition,
			String operator, boolean negated, List<IPredicate> lstOut) throws ISQLException {
		if (subCondition instanceof ISQLSelectParser.ComplexSearchCondition) {
			ISQLSelectParser.ComplexSearchCondition complexSubCondition = (ISQLSelectParser.ComplexSearchCondition) subCondition;
			// A child with the same operator, ignoring case, is flattened into this list. A child
			// with a different one becomes a single nested predicate: for (a or b) and c the list
			// is one OrPredicate, then c. The negation flag passes through unchanged in both
			// cases.
			if (complexSubCondition.getOperator().equalsIgnoreCase(operator)) {
				buildComplexRecursive(complexSubCondition, operator, negated, lstOut);
			} else {
				IPredicate predicate = buildComplex(complexSubCondition, negated);
				lstOut.add(predicate);
			}
		} else {
			lstOut.add(buildSearchCondition(subCondition, negated));
		}
	}

	private IPredicate buildComplex(ISQLSelectParser.ComplexSearchCondition condition, boolean negated) throws ISQLException {
		String operator = condition.getOperator();
		// Lower-casing lets "AND" and "Or" pass the equals checks below.
		operator = operator.toLowerCase();
		List<IPredicate> lstCondition = new ArrayList<IPredicate>();
		// Children are built with the flag already applied, so negated leaves meet the swapped
		// operator.
		buildComplexRecursive(condition, operator, negated, lstCondition);
		if (operator.equals("and") || operator.equals("or")) {
			// Negation swaps the operator over negated children: not (a and b) is (not a) or (not
			// b), and not (a or b) is (not a) and (not b).
			boolean isAnd = operator.equalsIgnoreCase("and") != negated;
			// Worked case: operator "or" with negated true gives false != true, which is true, so
			// an AndPredicate of negated children.
			if (isAnd) {
				return new AndPredicate(lstCondition, values);
			} else {
				return new OrPredicate(lstCondition, values);
			}
		} else {
			throw new AssertionError("Complex condition operator (should be and or or) not recognized");
		}
	}

	private IPredicate buildLike(ISQLSelectParser.Like predicate, boolean negated) throws ISQLException {
		IExpression toTest = expressionBuilder.buildExpression(predicate.getTest());
		// Negation is stored on the LikePredicate; the pattern is passed as parsed, not built into
		// an expression.
		return new LikePredicate(toTest, predicate.getCompared(), values, negated);
	}

	private IPredicate buildIn(ISQLSelectParser.In predicate, boolean negated) throws ISQLException {
		List<ISQLSelectParser.IConstant> lstConstants = predicate.getConstants();
		ISQLSelectParser.IExpression test = predicate.getTest();
		IExpression convTest = expressionBuilder.buildExpression(test);
		// Constants keep their list order in an array of the same length; an empty list gives an
		// empty array.
		IConstant[] arrConvConstant = new IConstant[lstConstants.size()];
		for (int i = 0; i < lstConstants.size(); i++) {
			ISQLSelectParser.IConstant constant = lstConstants.get(i);
			IConstant convConstant = expressionBuilder.buildConstant(constant);
			arrConvConstant[i] = convConstant;
		}
		return new InPredicate(convTest, arrConvConstant, values, negated);
	}

	private IPredicate buildNegatePredicate(ISQLSelectParser.NegatePredicate predicate, boolean negated) throws ISQLException {
		// NOT LIKE or NOT IN flips the flag once more, on top of any NOT before the whole
		// condition.
		if (predicate.isNegated()) {
			negated = !negated;
		}
		if (predicate instanceof ISQLSelectParser.Like) {
			return buildLike((ISQLSelectParser.Like) predicate, negated);
		} else if (predicate instanceof ISQLSelectParser.In) {
			return buildIn((ISQLSelectParser.In) predicate, negated);
		}
		throw new AssertionError("Type of NegatePredicate " + predicate.getClass() + " not recognized");
	}

	private IPredicate buildPredicate(ISQLSelectParser.PredicateCondition condition, boolean negated) throws ISQLException {
		ISQLSelectParser.IPredicate predicate = condition.getPredicate();
		if (predicate instanceof ISQLSelectParser.Comparison) {
			return buildComparison((ISQLSelectParser.Comparison) predicate, negated);
		}
		if (predicate instanceof ISQLSelectParser.NegatePredicate) {
			return buildNegatePredicate((ISQLSelectParser.NegatePredicate) predicate, negated);
		}
		throw new AssertionError("Type of PredicateCondition " + condition.getClass() + " not recognized");
	}

	private IPredicate buildComparison(ISQLSelectParser.Comparison comparison, boolean negated) throws ISQLException {
		IExpression testExpression = expressionBuilder.buildExpression(comparison.getTest());
		IExpression comparedExpression = expressionBuilder.buildExpression(comparison.getCompared());
		String operator = comparison.getOperator();
		// Negation is folded into the operator by ComparisonBuilder, so not a = b yields a plain
		// ComparisonPredicate with a negated operator.
		IComparison comparisonOperator = ComparisonBuilder.buildComparisonOperator(operator, negated);
		return new ComparisonPredicate(testExpression, comparedExpression, comparisonOperator);
	}

}
