/*
 * Parses a query whose WHERE is an OR group joined by AND to a comparison, and checks that the
 * root predicate is an AndPredicate.
 */
package isql.builder;

import isql.ColumnValues;
import isql.IPredicate;
import isql.ISQLException;
import isql.ISQLSelectParser;
import isql.ISQLSelectParserTest;
import isql.predicate.AndPredicate;

import java.util.TreeMap;

import org.antlr.runtime.RecognitionException;
import org.junit.Assert;
import org.junit.Test;

public class WhereBuilderTest {

	@Test
	public void testBuild() throws ISQLException, RecognitionException {
		String sql="select animals.dog as thedog, animals.cat as thecat " +
				"from [dog, cat, elefant, zebra, kiwi] as animals " +
				"where (animals.elefant <> animals.zebra or animals.kiwi = animals.dog) and animals.dog = animals.cat"; 
		ISQLSelectParser parser=ISQLSelectParserTest.applyQuery(sql);
		 // Empty column values are enough, as only the type of the built predicate is checked.
		 WhereBuilder b=new WhereBuilder(new ColumnValues(new TreeMap<>()));
		 IPredicate predicate=b.build(parser.getWhere());
		 // The OR group stays a nested child because its operator differs from the root's.
		 Assert.assertTrue(predicate instanceof AndPredicate);
	}

}
