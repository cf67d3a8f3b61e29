/*
 * Checks LikePredicate on a three-row text column of table test. The pattern gi.* keeps rows 0 and
 * 2 (giovanni, giacomo), and the negated form keeps only row 1 (armando).
 */
package isql.predicate;

import isql.ISQLException;
import isql.expression.ColumnExpressionSimple;
import isql.util.JUnitISQL;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class LikePredicateTest {
	@Test
	public void testApply() throws ISQLException {
		ColumnExpressionSimple test = new ColumnExpressionSimple(JUnitISQL.buildTextColumn("test.like", new String[]{"giovanni", "armando", "giacomo"}));
		// values may be null here because a column expression takes the array path, which never
		// reads it.
		LikePredicate predicate = new LikePredicate(test, "gi.*", null, false);
		WhereView view = predicate.apply();
		List<Integer> lstRes = view.getIndicesInTable("test");
		Assert.assertEquals(lstRes.size(), 2);
		Assert.assertEquals(lstRes.get(0), Integer.valueOf(0));
		Assert.assertEquals(lstRes.get(1), Integer.valueOf(2));
		
		// The same pattern with negated set to true must return exactly the complement of the
		// first result.
		predicate = new LikePredicate(test, "gi.*", null, true);
		view = predicate.apply();
		lstRes = view.getIndicesInTable("test");
		Assert.assertEquals(lstRes.size(), 1);
		Assert.assertEquals(lstRes.get(0), Integer.valueOf(1));
	}
}
