/*
 * Runs one grouped query over five-row arrays and prints each select alias with its value. The
 * where drops the row with fix 10.0, and grouping by ticker adds the remaining rows, so ENOW43-08
 * gets sumfix 20.0 + 50.0 = 70.0 and sumask 18.0 + 52.0 = 70.0. Order by then sorts the three
 * groups by ticker text.
 */
package isql;

import isql.array.InputArray;
import isql.array.NumericArray;
import isql.array.TextArray;
import isql.util.SystemLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * The library's example: one query over three input arrays, printing each alias with its values.
 */
public class Example
{
	public static void main(String[] args) throws ISQLException
	{
		Map<String,InputArray> mapArrayByName = new HashMap<String,InputArray>();
		mapArrayByName.put("ticker", new TextArray(new String[] { "ENOYR-08", "ENOW43-08", "ENOMSEP-08", "ENOYR-08", "ENOW43-08" }));
		mapArrayByName.put("fix", new NumericArray(new Double[] { 10.0, 20.0, 30.0, 40.0, 50.0 }));
		mapArrayByName.put("ask", new NumericArray(new Double[] { 12.0, 18.0, 35.0, 38.0, 52.0 }));
		
		String sql = "select p.ticker as ticker, sum(p.fix) as sumfix, sum(p.ask) as sumask from [ticker, fix, ask] as p"
			+ " where p.fix > 15 group by p.ticker order by p.ticker";
		// The false argument keeps the per-stage debug messages off; testDebug turns them on with
		// true.
		Map<String,ITypedValue> mapResult = new ISQLQuery(new SystemLogger(), false).query(sql, mapArrayByName);
		for(Map.Entry<String,ITypedValue> entry : mapResult.entrySet())
		{
			System.out.println(entry.getKey() + ": " + entry.getValue());
		}
	}
}
