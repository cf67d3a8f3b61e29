/*
 * Exercises the query engine end to end. Each test either runs SQL through ISQLQuery with debug
 * off over a fresh set of input arrays, or runs SQLParser alone, and then checks the result map.
 * That map is keyed by select alias and holds an Array for a column or an IConstant for a constant
 * item. A table is written as bracketed input array names with an alias. Expected failures must
 * surface as ISQLException; any other exception fails the test.
 */
package isql;

import isql.array.Array;
import isql.array.BooleanArray;
import isql.array.DateArray;
import isql.array.InputArray;
import isql.array.NumericArray;
import isql.array.TextArray;
import isql.util.ILogger;
import isql.util.SystemLogger;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

/**
 * One test a job, each through ISQLQuery (or SQLParser) as a caller runs it, over the arrays below.
 */
public class ISQLQueryTest
{
	/**
	 * Builds a new map on each call, so no test sees arrays touched by another. The arrays ticker,
	 * fix, ask, day and live have four rows each, while code and name have two.
	 */
	private static Map<String,InputArray> buildArrays()
	{
		Map<String,InputArray> mapArrayByName = new HashMap<String,InputArray>();
		mapArrayByName.put("ticker", new TextArray(new String[] { "ENOYR-08", "ENOW43-08", "ENOMSEP-08", "ENOYR-08" }));
		mapArrayByName.put("fix", new NumericArray(new Double[] { 10.0, 20.0, 30.0, 40.0 }));
		mapArrayByName.put("ask", new NumericArray(new Double[] { 12.0, 18.0, 35.0, 38.0 }));
		mapArrayByName.put("day", new DateArray(new Timestamp[] { Timestamp.valueOf("2008-09-15 00:00:00"),
			Timestamp.valueOf("2008-09-16 00:00:00"), Timestamp.valueOf("2008-09-17 00:00:00"), Timestamp.valueOf("2008-09-18 00:00:00") }));
		mapArrayByName.put("live", new BooleanArray(new Boolean[] { true, false, true, false }));
		mapArrayByName.put("code", new TextArray(new String[] { "ENOW43-08", "ENOYR-08" }));
		mapArrayByName.put("name", new TextArray(new String[] { "week 43", "year" }));
		return mapArrayByName;
	}
	
	private static Map<String,ITypedValue> query(String sql) throws ISQLException
	{
		return new ISQLQuery(new SystemLogger(), false).query(sql, buildArrays());
	}
	
	/**
	 * Compares element by element with equals, so expected numbers must be written as Double
	 * literals such as 30.0, because an Integer 30 never equals a Double. The alias doubles as the
	 * failure message.
	 */
	private static void assertColumn(Map<String,ITypedValue> result, String alias, Object... expected)
	{
		Assert.assertArrayEquals(alias, expected, ((Array)result.get(alias)).getArray());
	}
	
	/**
	 * The AssertionError from Assert.fail is not an ISQLException, so it escapes the catch and
	 * fails the test when the query succeeds.
	 */
	private static void assertFails(String sql)
	{
		try
		{
			query(sql);
			Assert.fail("No ISQLException for " + sql);
		}
		catch (ISQLException e)
		{
			// expected
		}
	}
	
	/**
	 * Checks that upper-case keywords parse, that the alias keeps its case, that DESC sets
	 * isAscendent to false, and that a query cut off after from names the token it expected.
	 */
	@Test
	public void testParse() throws ISQLException
	{
		ISQLSelectParser parser = new SQLParser(new SystemLogger()).buildParser(
			"SELECT P.FIX AS F FROM [FIX] AS P WHERE P.FIX > 1 ORDER BY P.FIX DESC");
		Assert.assertEquals("F", parser.getSelectItems().get(0).getAlias());
		Assert.assertFalse(parser.getOrderBys().get(0).isAscendent());
		try
		{
			new SQLParser(new SystemLogger()).buildParser("select p.fix as f from");
			Assert.fail();
		}
		catch (ISQLException e)
		{
			Assert.assertTrue(e.getMessage(), e.getMessage().contains("Expecting token '[' got EOF"));
		}
	}
	
	/**
	 * Also requires the result keys in select order. For row fix 20, b is (20 + 2) / 4 - 20 % 3 =
	 * 5.5 - 2 = 3.5. Constant items come back as single IConstant values, not arrays.
	 */
	@Test
	public void testSelect() throws ISQLException
	{
		Map<String,ITypedValue> result = query("select p.fix + p.fix * 2 as a, (p.fix + 2) / 4 - p.fix % 3 as b, -p.fix as c,"
			+ " ~p.live as d, 5 as e, 'x' as f, #2008-09-15 12:30:00# as g, true as h from [fix, live] as p");
		Assert.assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h"), new ArrayList<String>(result.keySet()));
		assertColumn(result, "a", 30.0, 60.0, 90.0, 120.0);
		assertColumn(result, "b", 2.0, 3.5, 8.0, 9.5);
		assertColumn(result, "c", -10.0, -20.0, -30.0, -40.0);
		assertColumn(result, "d", false, true, false, true);
		Assert.assertEquals(5.0, ((IConstant)result.get("e")).getValueAsObject());
		Assert.assertEquals("x", ((IConstant)result.get("f")).getValueAsObject());
		Assert.assertEquals(Timestamp.valueOf("2008-09-15 12:30:00"), ((IConstant)result.get("g")).getValueAsObject());
		Assert.assertEquals(true, ((IConstant)result.get("h")).getValueAsObject());
	}
	
	@Test
	public void testWhere() throws ISQLException
	{
		String select = "select p.fix as f from [ticker, fix, day, live] as p where ";
		// Only rows with fix 20 and 40 pass both sides of the and.
		assertColumn(query(select + "p.fix > 15 and (p.fix < 25 or p.fix = 40)"), "f", 20.0, 40.0);
		assertColumn(query(select + "not (p.fix < 15 or p.fix > 35)"), "f", 20.0, 30.0);
		assertColumn(query(select + "not (p.fix > 15 and p.fix < 35)"), "f", 10.0, 40.0);
		assertColumn(query(select + "(p.fix + 1) > 25"), "f", 30.0, 40.0);
		// The pattern keeps rows 0 and 3, whose tickers begin with ENOY.
		assertColumn(query(select + "p.ticker like 'ENOY.*'"), "f", 10.0, 40.0);
		assertColumn(query(select + "p.ticker not like 'ENOY.*'"), "f", 20.0, 30.0);
		assertColumn(query(select + "p.ticker in ('ENOW43-08', 'ENOMSEP-08')"), "f", 20.0, 30.0);
		assertColumn(query(select + "p.ticker not in ('ENOW43-08', 'ENOMSEP-08')"), "f", 10.0, 40.0);
		// The day test keeps rows 1 to 3 and the live test keeps rows 0 and 2, so only row 2, with
		// fix 30, passes both.
		assertColumn(query(select + "p.day >= #2008-09-16# and p.live = true"), "f", 30.0);
	}
	
	@Test
	public void testJoin() throws ISQLException
	{
		String select = "select p.fix as f, c.name as n from [ticker, fix] as p, [code, name] as c where ";
		// The row with fix 30 has ticker ENOMSEP-08, which matches no code, so it drops out.
		Map<String,ITypedValue> result = query(select + "p.fix > 15 and p.ticker = c.code");
		assertColumn(result, "f", 20.0, 40.0);
		assertColumn(result, "n", "week 43", "year");
		result = query(select + "p.ticker = c.code and c.name = 'year'");
		assertColumn(result, "f", 10.0, 40.0);
		assertColumn(result, "n", "year", "year");
		// Two comparisons over the same two sources: a pair is kept only where both hold.
		result = query("select p.fix as f, c.ask as a from [ticker, fix] as p, [ticker, ask] as c where p.ticker = c.ticker and p.fix < c.ask");
		// Of the ticker-equal pairs, only (10,12), (10,38) and (30,35) also satisfy fix < ask;
		// (20,18), (40,12) and (40,38) fail it.
		assertColumn(result, "f", 10.0, 10.0, 30.0);
		assertColumn(result, "a", 12.0, 38.0, 35.0);
	}
	
	/**
	 * A row that has no partner on the other side of an OR is kept with null for that side.
	 */
	@Test
	public void testJoinWithOr() throws ISQLException
	{
		String select = "select p.fix as f, c.name as n from [ticker, fix] as p, [code, name] as c where ";
		// The three matched rows come first, then the row with fix 30 with null for the name. That
		// row has no code partner but passes fix > 25.
		Map<String,ITypedValue> result = query(select + "p.ticker = c.code or p.fix > 25");
		assertColumn(result, "f", 10.0, 20.0, 40.0, 30.0);
		assertColumn(result, "n", "year", "week 43", "year", null);
		// With the operands swapped, the row order is not asserted, so the pairs are compared as a
		// set.
		result = query(select + "p.fix > 25 or p.ticker = c.code");
		Set<List<Object>> setPair = new HashSet<List<Object>>();
		for(int i=0; i < 4; i++)
		{
			setPair.add(Arrays.asList(((Array)result.get("f")).getArray()[i], ((Array)result.get("n")).getArray()[i]));
		}
		Assert.assertEquals(new HashSet<List<Object>>(Arrays.asList(Arrays.<Object>asList(10.0, "year"), Arrays.<Object>asList(20.0, "week 43"),
			Arrays.<Object>asList(40.0, "year"), Arrays.<Object>asList(30.0, null))), setPair);
	}
	
	@Test
	public void testOrderBy() throws ISQLException
	{
		Map<String,ITypedValue> result = query("select p.fix as f, p.ticker as t from [ticker, fix] as p order by p.ticker desc, p.fix desc");
		// Ticker descending sorts ENOYR-08, then ENOW43-08, then ENOMSEP-08. Within ENOYR-08, fix
		// descending puts 40 before 10.
		assertColumn(result, "f", 40.0, 10.0, 20.0, 30.0);
		assertColumn(result, "t", "ENOYR-08", "ENOYR-08", "ENOW43-08", "ENOMSEP-08");
	}
	
	@Test
	public void testGroupBy() throws ISQLException
	{
		// ENOYR-08 groups fix 10 and 40 into sum 50 and avg 25, and groups ask 12 and 38 into min
		// 12. The other groups hold one row each.
		Map<String,ITypedValue> result = query("select p.ticker as t, sum(p.fix) as s, min(p.ask) as m, avg(p.fix) as a"
			+ " from [ticker, fix, ask] as p group by p.ticker order by p.ticker");
		assertColumn(result, "t", "ENOMSEP-08", "ENOW43-08", "ENOYR-08");
		assertColumn(result, "s", 30.0, 20.0, 50.0);
		assertColumn(result, "m", 35.0, 18.0, 12.0);
		assertColumn(result, "a", 30.0, 20.0, 25.0);
		// p.fix is neither grouped nor aggregated, so the query must be refused.
		assertFails("select p.fix as f from [ticker, fix] as p group by p.ticker");
	}
	
	@Test
	public void testFunctionWithoutGroupBy() throws ISQLException
	{
		// Without group by, the aggregates fold all rows that pass the where into one value: 20 +
		// 30 + 40 = 90, and the average is 30.
		Map<String,ITypedValue> result = query("select sum(p.fix) as s, avg(p.fix) as a from [fix] as p where p.fix > 15");
		assertColumn(result, "s", 90.0);
		assertColumn(result, "a", 30.0);
	}
	
	@Test
	public void testCase() throws ISQLException
	{
		// The first WHEN that holds decides, so fix 30 gives 2 even though 30 < 35 and the else
		// branch could also apply. Only fix 40 falls through to else.
		assertColumn(query("select case p.fix when p.fix < 15 then 1 when p.fix < 35 then 2 else 3 end as c from [fix] as p"),
			"c", 1.0, 2.0, 2.0, 3.0);
	}
	
	@Test
	public void testErrors()
	{
		// The first query names an array absent from the input map. The second query's table mixes
		// arrays of lengths 4 and 2.
		assertFails("select p.nothing as f from [nothing] as p");
		assertFails("select p.fix as f from [fix, code] as p");
	}
	
	@Test
	public void testDebug() throws ISQLException
	{
		final List<String> lstDebug = new ArrayList<String>();
		// An anonymous subclass records debug messages instead of printing them. The loop below
		// checks only that each stage name was logged, not their order.
		ILogger log = new SystemLogger()
		{
			@Override
			public void debug(String msg)
			{
				lstDebug.add(msg);
			}
		};
		new ISQLQuery(log, true).query("select p.fix as f from [fix] as p", buildArrays());
		for(String stage : new String[] { "Build column values", "Check initial size", "Build where", "Build values after where",
			"Build values after order by", "Build group by", "Build select" })
		{
			Assert.assertTrue(stage, lstDebug.contains(stage));
		}
	}
	
	/**
	 * A character that no token takes, trailing words, and an operator with nothing after it.
	 */
	@Test
	public void testSyntaxErrors()
	{
		// One query each for: a character that no token accepts, an extra word after the table
		// alias, and a minus with no operand.
		assertFails("select p.fix $ as f from [fix] as p");
		assertFails("select p.fix as f from [fix] as p p");
		assertFails("select - as f from [fix] as p");
	}
	
	@Test
	public void testEmptyResult() throws ISQLException
	{
		// No fix exceeds 100, so the computed column must be an empty array rather than missing.
		assertColumn(query("select p.fix * 2 as f from [fix] as p where p.fix > 100"), "f");
	}
	
	@Test
	public void testComparisonOfTwoColumnsOfOneTable() throws ISQLException
	{
		// fix beats ask only in rows 1 and 3 (20 > 18, 40 > 38).
		assertColumn(query("select p.fix as f from [fix, ask] as p where p.fix > p.ask"), "f", 20.0, 40.0);
	}
}
