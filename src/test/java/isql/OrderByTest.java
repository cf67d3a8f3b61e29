/*
 * Checks that sorting on one text column reorders every other column in step and in ascending
 * order. Comparing the fourth character, M < W < Y, gives ENOMSEP, ENOW43, ENOYR, and the numeric
 * fix values follow their rows from 10, 20, 30 to 30, 20, 10.
 */
package isql;

import isql.array.Array;
import isql.test.JUnitMatrices;
import isql.util.ArrayBuilder;
import isql.util.SystemLogger;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class OrderByTest {

	@Test
	public void testApplyOrderBy() throws ISQLException {
		OrderBy orderBy = new OrderBy(new SystemLogger());

		List<ISQLSelectParser.OrderBy> lstOrderBy = Arrays
				.asList(new ISQLSelectParser.OrderBy(new ISQLSelectParser.TableColumn("test", "ticker")));

		Map<ColumnKey, Array> mapValuesBefore = new TreeMap<>();

		ColumnKey colKeyTicker = ColumnKey.fromString("test.ticker");
		mapValuesBefore.put(colKeyTicker,
				new Array(new String[] { "ENOYR-08", "ENOW43-08", "ENOMSEP-08" }, ColumnType.TEXT));

		ColumnKey colKeyFix = ColumnKey.fromString("test.fix");
		mapValuesBefore.put(colKeyFix,
				new Array(ArrayBuilder.convertToBig(ColumnType.NUMERIC, new double[] { 10, 20, 30 }), ColumnType.NUMERIC));

		ColumnValuesWithRowsNumber valuesAfter = orderBy.applyOrderBy(lstOrderBy,
				new ColumnValuesWithRowsNumber(mapValuesBefore));

		// The casts only succeed if the reordered columns keep the same array component types as
		// the input arrays.
		String[] arrTickerAfter = (String[]) valuesAfter.get(colKeyTicker).getArray();
		Double[] arrFixAfter = (Double[]) valuesAfter.get(colKeyFix).getArray();

		JUnitMatrices.assertEquals(arrTickerAfter, new String[] { "ENOMSEP-08", "ENOW43-08", "ENOYR-08" });

		JUnitMatrices.assertEquals(arrFixAfter,
				ArrayBuilder.convertToBig(ColumnType.NUMERIC, new double[] { 30, 20, 10 }));
	}
}
