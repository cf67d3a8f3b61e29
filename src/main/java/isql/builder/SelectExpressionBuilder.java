/*
 * Builds select-list expressions, adding CASE expressions, single-argument aggregate functions and
 * group-aware column references to the shared expression builder.
 * buildSimpleExpressionWithoutUnary sends case and function sub-expressions to the local builders
 * and passes every other kind to the superclass. Nested parts are built through
 * buildExpressionInternal with an ExpressionStack that records the constructs enclosing the
 * current node. That stack drives two rules. A function inside a function is rejected. A column
 * outside any function becomes a ColumnExpressionByGroup when groups are set, while a column
 * inside an aggregate's parameter is left to the superclass.
 */
package isql.builder;

import isql.Column;
import isql.ColumnKey;
import isql.ColumnValues;
import isql.IComparison;
import isql.IConstant;
import isql.IExpression;
import isql.ISQLException;
import isql.ISQLSelectParser;
import isql.expression.AggregateFunction;
import isql.expression.AggregateType;
import isql.expression.CaseExpression;
import isql.expression.ColumnExpressionByGroup;
import isql.expression.When;
import isql.expression.WhenThen;
import isql.groupby.Groups;

import java.util.ArrayList;
import java.util.List;

public class SelectExpressionBuilder extends ExpressionBuilder {

	/**
	 * May be null, in which case every column is built by the superclass; when set, it is handed
	 * to each AggregateFunction and each grouped column expression.
	 */
	private Groups groups;

	public SelectExpressionBuilder(ColumnValues values,Groups groups) {
		super(values);
		this.groups=groups;
	}

	/**
	 * The else branch is built before the when/then pairs, and the pairs keep their source order;
	 * CASE is added to the parent stack for all nested builds.
	 */
	private CaseExpression buildCaseSubExpression(ISQLSelectParser.CaseSubExpression subExpression,
			ExpressionStack parents) throws ISQLException {
		ExpressionStack newParents = parents.add(ExpressionBuilderTypes.CASE);
		ISQLSelectParser.CaseFunction caseFunction = subExpression.getCase();
		ColumnKey testKey = buildTableColumn(caseFunction.getTest());
		IExpression convElse = buildExpressionInternal(caseFunction.getElse(), newParents);
		List<WhenThen> lstWhenThen = new ArrayList<WhenThen>();
		for (ISQLSelectParser.WhenThen whenThen : caseFunction.getWhenThens()) {
			When convWhen = buildWhen(testKey, whenThen.getWhen());
			IExpression convThen = buildExpressionInternal(whenThen.getThen(), newParents);
			lstWhenThen.add(new WhenThen(convWhen, convThen));
		}
		// The test column pairs the case key with whatever entry the shared ColumnValues hold for
		// that key.
		Column testColumn = new Column(testKey,values.get(testKey));
		return new CaseExpression(testColumn, convElse, lstWhenThen);
	}

	/**
	 * Each when must test the very column the case tests, so a case on one column whose when names
	 * another fails here; the operator is built with negation off.
	 */
	private When buildWhen(ColumnKey testKeyCase, ISQLSelectParser.When when)
			throws ISQLException {
		ColumnKey testKeyWhen = buildTableColumn(when.getTest());
		if (!testKeyCase.equals(testKeyWhen)) {
			throw new ISQLException("The case field " + testKeyCase + " is different than the when field "
					+ testKeyWhen);
		}
		IConstant compared = buildConstant(when.getCompared());
		IComparison operator = ComparisonBuilder.buildComparisonOperator(when.getOperator(),false);
		return new When(operator, compared);
	}

	/**
	 * The name is upper-cased before the enum lookup, so "max" and "MAX" match the same constant;
	 * any RuntimeException from valueOf, as for an unknown name, becomes an ISQLException.
	 */
	private IExpression buildFunctionSubExpr(ISQLSelectParser.FunctionSubExpression subExpression,ExpressionStack parents) throws ISQLException {
		ISQLSelectParser.Function function = subExpression.getFunction();
		String functionId = function.getFunctionId();
		if (parents.contains(ExpressionBuilderTypes.FUNCTION)) {
			throw new ISQLException("Function " + functionId + ": nested functions not allowed");
		}
		AggregateType aggregateType;
		try {
			aggregateType = AggregateType.valueOf(functionId.toUpperCase());
		} catch (RuntimeException re) {
			throw new ISQLException("Function name " + functionId + " not recognized");
		}
		if (function.getParameters().size() != 1) {
			throw new ISQLException("The function " + functionId + " must have one parameter");
		}
		ISQLSelectParser.IExpression parameter = function.getParameters().get(0);
		// Adding FUNCTION to the parents is what the nested-function check above and the column
		// rule in buildColumnExpressionFromKey test for.
		IExpression convParameter = super.buildExpressionInternal(parameter,parents.add(ExpressionBuilderTypes.FUNCTION));
		return new AggregateFunction(convParameter,groups,aggregateType);
	}

	@Override
	protected IExpression buildSimpleExpressionWithoutUnary(
			ISQLSelectParser.SubExpression subExpression, ExpressionStack parents)
			throws ISQLException, AssertionError {
		if (subExpression instanceof ISQLSelectParser.CaseSubExpression) {
			return buildCaseSubExpression((ISQLSelectParser.CaseSubExpression) subExpression,parents);
		} else if (subExpression instanceof ISQLSelectParser.FunctionSubExpression) {
			return buildFunctionSubExpr((ISQLSelectParser.FunctionSubExpression) subExpression,parents);
		} else {
			return super.buildSimpleExpressionWithoutUnary(subExpression,parents);
		}
	}

	@Override
	protected IExpression buildColumnExpressionFromKey(ColumnKey key,ExpressionStack parents) {
		// Columns outside any function are read per group when grouping is on; inside an aggregate
		// the aggregate itself does the grouping.
		if (!parents.contains(ExpressionBuilderTypes.FUNCTION)) {
			if (groups!=null) {
				return new ColumnExpressionByGroup(key,groups);
			}
		} 
		return super.buildColumnExpressionFromKey(key, parents);
	}
}
