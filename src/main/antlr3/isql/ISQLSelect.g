grammar ISQLSelect;

@header {
package isql;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
}

@lexer::header {
package isql;
}

@members {
	/*
	 * The parse model. Fields are set by the rules below; a rule that recovered from a syntax
	 * error leaves its value null, and the error reaches reportError.
	 */
	private List<SelectItem> selectItems = new ArrayList<SelectItem>();
	private Map<String, TableSource> tableSources = new LinkedHashMap<String, TableSource>();
	private ISearchCondition where;
	private List<TableColumn> groupBys = new ArrayList<TableColumn>();
	private List<OrderBy> orderBys = new ArrayList<OrderBy>();

	public List<SelectItem> getSelectItems() { return selectItems; }
	public Map<String, TableSource> getTableSources() { return tableSources; }
	/** Null when the query has no WHERE. */
	public ISearchCondition getWhere() { return where; }
	public List<TableColumn> getGroupBys() { return groupBys; }
	public List<OrderBy> getOrderBys() { return orderBys; }

	public static class SelectItem {
		private IExpression what;
		private String alias;
		SelectItem(IExpression what, String alias) { this.what = what; this.alias = alias; }
		public IExpression getWhat() { return what; }
		public String getAlias() { return alias; }
	}

	/** [col1, col2] as table */
	public static class TableSource {
		private String table;
		private List<String> columns;
		TableSource(String table, List<String> columns) { this.table = table; this.columns = columns; }
		public String getTable() { return table; }
		public List<String> getColumns() { return columns; }
	}

	public static class TableColumn {
		private String table;
		private String column;
		public TableColumn(String table, String column) { this.table = table; this.column = column; }
		public String getTable() { return table; }
		public String getColumn() { return column; }
	}

	/** Ascending unless DESC is written. */
	public static class OrderBy {
		private TableColumn orderBy;
		private boolean ascendent = true;
		public OrderBy(TableColumn orderBy) { this.orderBy = orderBy; }
		public TableColumn getOrderBy() { return orderBy; }
		public boolean isAscendent() { return ascendent; }
	}

	public interface IExpression {
	}

	public static class SimpleExpression implements IExpression {
		private SubExpression subExpression;
		SimpleExpression(SubExpression subExpression) { this.subExpression = subExpression; }
		public SubExpression getSubExpression() { return subExpression; }
	}

	/** a operator b, the operator being "+", "-", "*", "/" or the modulo. */
	public static class ComplexExpression implements IExpression {
		private IExpression a;
		private IExpression b;
		private String operator;
		ComplexExpression(IExpression a, IExpression b, String operator) { this.a = a; this.b = b; this.operator = operator; }
		public IExpression getA() { return a; }
		public IExpression getB() { return b; }
		public String getOperator() { return operator; }
	}

	public static abstract class SubExpression {
		private String unaryOperator;
		/** "-", "~" or null. */
		public String getUnaryOperator() { return unaryOperator; }
	}

	public static class ConstantSubExpression extends SubExpression {
		private IConstant constant;
		ConstantSubExpression(IConstant constant) { this.constant = constant; }
		public IConstant getConstant() { return constant; }
	}

	/** A bracketed expression. */
	public static class ExpressionSubExpression extends SubExpression {
		private IExpression expression;
		ExpressionSubExpression(IExpression expression) { this.expression = expression; }
		public IExpression getExpression() { return expression; }
	}

	public static class TableColumnSubExpression extends SubExpression {
		private TableColumn tableColumn;
		TableColumnSubExpression(TableColumn tableColumn) { this.tableColumn = tableColumn; }
		public TableColumn getTableColumn() { return tableColumn; }
	}

	public static class CaseSubExpression extends SubExpression {
		private CaseFunction caseFunction;
		CaseSubExpression(CaseFunction caseFunction) { this.caseFunction = caseFunction; }
		public CaseFunction getCase() { return caseFunction; }
	}

	public static class FunctionSubExpression extends SubExpression {
		private Function function;
		FunctionSubExpression(Function function) { this.function = function; }
		public Function getFunction() { return function; }
	}

	public interface IConstant {
	}

	public static class NumberConstant implements IConstant {
		private Double number;
		NumberConstant(Double number) { this.number = number; }
		public Double getNumber() { return number; }
	}

	/** The text with its quotes. */
	public static class StringConstant implements IConstant {
		private String text;
		StringConstant(String text) { this.text = text; }
		public String getText() { return text; }
	}

	/** The date with its # marks. */
	public static class DateConstant implements IConstant {
		private String date;
		DateConstant(String date) { this.date = date; }
		public String getDate() { return date; }
	}

	public static class BooleanConstant implements IConstant {
		private boolean value;
		BooleanConstant(boolean value) { this.value = value; }
		public boolean getValue() { return value; }
	}

	public static class CaseFunction {
		private TableColumn test;
		private List<WhenThen> whenThens;
		private IExpression elseExpression;
		CaseFunction(TableColumn test, List<WhenThen> whenThens, IExpression elseExpression) { this.test = test; this.whenThens = whenThens; this.elseExpression = elseExpression; }
		public TableColumn getTest() { return test; }
		public List<WhenThen> getWhenThens() { return whenThens; }
		public IExpression getElse() { return elseExpression; }
	}

	public static class WhenThen {
		private When when;
		private IExpression then;
		WhenThen(When when, IExpression then) { this.when = when; this.then = then; }
		public When getWhen() { return when; }
		public IExpression getThen() { return then; }
	}

	public static class When {
		private TableColumn test;
		private String operator;
		private IConstant compared;
		When(TableColumn test, String operator, IConstant compared) { this.test = test; this.operator = operator; this.compared = compared; }
		public TableColumn getTest() { return test; }
		public String getOperator() { return operator; }
		public IConstant getCompared() { return compared; }
	}

	/** Every parameter as written, zero or more. */
	public static class Function {
		private String functionId;
		private List<IExpression> parameters;
		Function(String functionId, List<IExpression> parameters) { this.functionId = functionId; this.parameters = parameters; }
		public String getFunctionId() { return functionId; }
		public List<IExpression> getParameters() { return parameters; }
	}

	public interface ISearchCondition {
	}

	public static class SimpleSearchCondition implements ISearchCondition {
		private SubSearchCondition subSearchCondition;
		SimpleSearchCondition(SubSearchCondition subSearchCondition) { this.subSearchCondition = subSearchCondition; }
		public SubSearchCondition getSubSearchCondition() { return subSearchCondition; }
	}

	/** a operator b, the operator being "and" or "or" as written. */
	public static class ComplexSearchCondition implements ISearchCondition {
		private ISearchCondition a;
		private ISearchCondition b;
		private String operator;
		ComplexSearchCondition(ISearchCondition a, ISearchCondition b, String operator) { this.a = a; this.b = b; this.operator = operator; }
		public ISearchCondition getA() { return a; }
		public ISearchCondition getB() { return b; }
		public String getOperator() { return operator; }
	}

	/** Negated when a NOT is written before it. */
	public static abstract class SubSearchCondition {
		private boolean negated;
		public boolean getNegated() { return negated; }
	}

	public static class PredicateCondition extends SubSearchCondition {
		private IPredicate predicate;
		PredicateCondition(IPredicate predicate) { this.predicate = predicate; }
		public IPredicate getPredicate() { return predicate; }
	}

	/** A bracketed condition. */
	public static class RecursiveCondition extends SubSearchCondition {
		private ISearchCondition searchCondition;
		RecursiveCondition(ISearchCondition searchCondition) { this.searchCondition = searchCondition; }
		public ISearchCondition getSearchCondition() { return searchCondition; }
	}

	public interface IPredicate {
	}

	public static class Comparison implements IPredicate {
		private IExpression test;
		private String operator;
		private IExpression compared;
		Comparison(IExpression test, String operator, IExpression compared) { this.test = test; this.operator = operator; this.compared = compared; }
		public IExpression getTest() { return test; }
		public String getOperator() { return operator; }
		public IExpression getCompared() { return compared; }
	}

	/** Negated when a NOT is written before LIKE or IN. */
	public static abstract class NegatePredicate implements IPredicate {
		private boolean negated;
		NegatePredicate(boolean negated) { this.negated = negated; }
		public boolean isNegated() { return negated; }
	}

	/** The pattern is kept without its quotes: a Java regular expression. */
	public static class Like extends NegatePredicate {
		private IExpression test;
		private String compared;
		Like(IExpression test, String compared, boolean negated) { super(negated); this.test = test; this.compared = compared; }
		public IExpression getTest() { return test; }
		public String getCompared() { return compared; }
	}

	public static class In extends NegatePredicate {
		private IExpression test;
		private List<IConstant> constants;
		In(IExpression test, List<IConstant> constants, boolean negated) { super(negated); this.test = test; this.constants = constants; }
		public IExpression getTest() { return test; }
		public List<IConstant> getConstants() { return constants; }
	}
}

statement
	:	SELECT DISTINCT? selectItem (',' selectItem)*
		FROM tableSource (',' tableSource)*
		(WHERE c=searchCondition { where = $c.value; })?
		(GROUP BY g=tableColumn { groupBys.add($g.value); } (',' g=tableColumn { groupBys.add($g.value); })*)?
		(ORDER BY orderBy (',' orderBy)*)?
		EOF
	;

selectItem
	:	e=expression AS ID { selectItems.add(new SelectItem($e.value, $ID.text)); }
	;

tableSource
@init { List<String> columns = new ArrayList<String>(); }
	:	'[' c=ID { columns.add($c.text); } (',' c=ID { columns.add($c.text); })* ']' AS a=ID
		{ tableSources.put($a.text, new TableSource($a.text, columns)); }
	;

tableColumn returns [TableColumn value]
	:	t=ID '.' c=ID { $value = new TableColumn($t.text, $c.text); }
	;

orderBy
@init { OrderBy orderBy = null; }
	:	c=tableColumn { orderBy = new OrderBy($c.value); orderBys.add(orderBy); }
		(ASC | DESC { orderBy.ascendent = false; })?
	;

// + and - bind looser than * / and %, all left to right
expression returns [IExpression value]
	:	a=term { $value = $a.value; } (o=('+' | '-') b=term { $value = new ComplexExpression($value, $b.value, $o.text); })*
	;

term returns [IExpression value]
	:	a=factor { $value = $a.value; } (o=('*' | '/' | '%') b=factor { $value = new ComplexExpression($value, $b.value, $o.text); })*
	;

factor returns [IExpression value]
	:	(u='-' | u='~')? s=subExpression
		{ if ($s.value != null) { $s.value.unaryOperator = $u.text; } $value = new SimpleExpression($s.value); }
	;

subExpression returns [SubExpression value]
	:	k=constant { $value = new ConstantSubExpression($k.value); }
	|	'(' e=expression ')' { $value = new ExpressionSubExpression($e.value); }
	|	t=tableColumn { $value = new TableColumnSubExpression($t.value); }
	|	f=function { $value = new FunctionSubExpression($f.value); }
	|	c=caseFunction { $value = new CaseSubExpression($c.value); }
	;

function returns [Function value]
@init { List<IExpression> parameters = new ArrayList<IExpression>(); }
	:	ID '(' (p=expression { parameters.add($p.value); } (',' p=expression { parameters.add($p.value); })*)? ')'
		{ $value = new Function($ID.text, parameters); }
	;

caseFunction returns [CaseFunction value]
@init { List<WhenThen> whenThens = new ArrayList<WhenThen>(); }
	:	CASE t=tableColumn
		(WHEN w=tableColumn o=comparisonOperator k=constant THEN e=expression
			{ whenThens.add(new WhenThen(new When($w.value, $o.value, $k.value), $e.value)); })+
		ELSE x=expression END { $value = new CaseFunction($t.value, whenThens, $x.value); }
	;

comparisonOperator returns [String value]
	:	o=('=' | '<>' | '>' | '<' | '>=' | '<=') { $value = $o.text; }
	;

constant returns [IConstant value]
	:	NUMBER { $value = new NumberConstant(Double.valueOf($NUMBER.text)); }
	|	STRING { $value = new StringConstant($STRING.text); }
	|	DATE { $value = new DateConstant($DATE.text); }
	|	TRUE { $value = new BooleanConstant(true); }
	|	FALSE { $value = new BooleanConstant(false); }
	;

// OR binds looser than AND, which binds looser than NOT
searchCondition returns [ISearchCondition value]
	:	a=andCondition { $value = $a.value; } (OR b=andCondition { $value = new ComplexSearchCondition($value, $b.value, $OR.text); })*
	;

andCondition returns [ISearchCondition value]
	:	a=notCondition { $value = $a.value; } (AND b=notCondition { $value = new ComplexSearchCondition($value, $b.value, $AND.text); })*
	;

notCondition returns [ISearchCondition value]
	:	n=NOT? s=subSearchCondition
		{ if ($s.value != null) { $s.value.negated = $n != null; } $value = new SimpleSearchCondition($s.value); }
	;

// (p.a > 2 or p.b < 1) is a bracketed condition, while (p.a + 1) > 2 starts a predicate
subSearchCondition returns [SubSearchCondition value]
	:	('(' searchCondition ')')=> '(' c=searchCondition ')' { $value = new RecursiveCondition($c.value); }
	|	p=predicate { $value = new PredicateCondition($p.value); }
	;

predicate returns [IPredicate value]
@init { List<IConstant> constants = new ArrayList<IConstant>(); }
	:	t=expression
		(	o=comparisonOperator c=expression { $value = new Comparison($t.value, $o.value, $c.value); }
		|	n=NOT? LIKE s=STRING
			{ $value = new Like($t.value, $s.text.substring(1, $s.text.length() - 1), $n != null); }
		|	n=NOT? IN '(' k=constant { constants.add($k.value); } (',' k=constant { constants.add($k.value); })* ')'
			{ $value = new In($t.value, constants, $n != null); }
		)
	;

// Keywords, in any case
SELECT	:	S E L E C T ;
DISTINCT	:	D I S T I N C T ;
AS	:	A S ;
FROM	:	F R O M ;
WHERE	:	W H E R E ;
GROUP	:	G R O U P ;
BY	:	B Y ;
ORDER	:	O R D E R ;
ASC	:	A S C ;
DESC	:	D E S C ;
AND	:	A N D ;
OR	:	O R ;
NOT	:	N O T ;
LIKE	:	L I K E ;
IN	:	I N ;
CASE	:	C A S E ;
WHEN	:	W H E N ;
THEN	:	T H E N ;
ELSE	:	E L S E ;
END	:	E N D ;
TRUE	:	T R U E ;
FALSE	:	F A L S E ;

ID	:	('a'..'z' | 'A'..'Z' | '_') ('a'..'z' | 'A'..'Z' | '_' | '0'..'9')*
	;

NUMBER	:	('0'..'9')+ ('.' ('0'..'9')+)?
	;

STRING	:	'\'' (~'\'')* '\''
	;

DATE	:	'#' (~'#')* '#'
	;

WS	:	(' ' | '\t' | '\r' | '\n')+ { $channel = HIDDEN; }
	;

// Any other character becomes a token of its own, which no parser rule takes
ANY	:	.
	;

fragment A	:	'a' | 'A' ;
fragment B	:	'b' | 'B' ;
fragment C	:	'c' | 'C' ;
fragment D	:	'd' | 'D' ;
fragment E	:	'e' | 'E' ;
fragment F	:	'f' | 'F' ;
fragment G	:	'g' | 'G' ;
fragment H	:	'h' | 'H' ;
fragment I	:	'i' | 'I' ;
fragment K	:	'k' | 'K' ;
fragment L	:	'l' | 'L' ;
fragment M	:	'm' | 'M' ;
fragment N	:	'n' | 'N' ;
fragment O	:	'o' | 'O' ;
fragment P	:	'p' | 'P' ;
fragment R	:	'r' | 'R' ;
fragment S	:	's' | 'S' ;
fragment T	:	't' | 'T' ;
fragment U	:	'u' | 'U' ;
fragment W	:	'w' | 'W' ;
fragment Y	:	'y' | 'Y' ;
