/*
 * Runs select statements through the ANTLR lexer and parser. Nothing is asserted, so a test fails
 * only if an exception escapes statement().
 */
package isql;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.junit.Test;

public class ISQLSelectParserTest
{
	@Test
	public void testStatement() throws RecognitionException
	{
		// Exercises distinct, a case expression, sum aggregates, a bracketed column list with a
		// table alias, where with and/not, group by, and order by desc.
		String sql = "select distinct case price.ticker when price.ticker = '' then 'zozzo' else price.ticker end as ticker, sum(price.fix) as sumfix," + 
		" sum(price.ask) as sumask from [ticker, fix, ask] as price where price.fix > price.ask and not price.fix > 39 group by price.ticker order by price.ticker desc";
		applyQuery(sql);
	} //public void testStatement()
	
	/**
	 * Static and returning the parser, so a caller can inspect what statement() parsed.
	 */
	public static ISQLSelectParser applyQuery(String sql) throws RecognitionException
	{
		ISQLSelectLexer lex = new ISQLSelectLexer(new ANTLRStringStream(sql));
	    CommonTokenStream tokens = new CommonTokenStream(lex);
	    ISQLSelectParser parser = new ISQLSelectParser(tokens);
	    parser.statement();
	    return parser;
	}
	
	@Test
	public void testStatement2() throws RecognitionException
	{				
		// A shorter form without distinct, case or where, using the default order by direction.
		String sql = "select price.ticker as ticker, sum(price.fix) as sumfix," + 
		" sum(price.ask) as sumask from [ticker, fix, ask] as price group by price.ticker order by price.ticker";
		applyQuery(sql);		
	} //public void testStatement2()
	
	

}
