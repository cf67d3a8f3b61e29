/*
 * Checks that equalize stretches a numeric constant to the length of the added arrays.
 */
package isql;

import isql.array.Array;
import isql.constant.NumericConstant;
import isql.util.ArrayBuilder;

import org.junit.Assert;
import org.junit.Test;

public class EqualizerTest 
{
@Test
	public void testEqualize() throws ISQLException 
	{
		Equalizer equalizer = new Equalizer();
		Equalizer.IArrayFuture futureA = equalizer.add(new Array(ArrayBuilder.convertToBig(ColumnType.NUMERIC, new double[] { 12,30,33 } ), ColumnType.NUMERIC));
		Equalizer.IArrayFuture futureB = equalizer.add(new Array(ArrayBuilder.convertToBig(ColumnType.NUMERIC, new double[] { 44,55,66 } ), ColumnType.NUMERIC));
		Equalizer.IArrayFuture futureC = equalizer.add(new NumericConstant(33.0));
		// Two arrays of length 3 give the constant length 3, so futureC yields three values of
		// 33.0.
		equalizer.equalize();
		for(Equalizer.IArrayFuture future : new Equalizer.IArrayFuture[] {futureA, futureB, futureC } )
		{
			// The arrays keep their length and the constant now matches it.
			Assert.assertEquals(Integer.valueOf(future.getArray().getSize()), Integer.valueOf(3));
		}
		for(Double c : (Double[])futureC.getArray().getArray())
		{
			Assert.assertEquals(c, Double.valueOf(33));
		} //for(Double c : (Double[])futureC.getArray().getArray())
	}

}
