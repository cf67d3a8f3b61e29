/*
 * Creates and converts the boxed arrays that hold column data, choosing the element class from a
 * ColumnType. convertToBig boxes primitive double and boolean arrays element by element into new
 * arrays. TEXT and DATE inputs are only cast and returned as the same array. convertToBigInteger
 * does the same boxing for int arrays.
 */
package isql.util;

import isql.ColumnType;

import java.sql.Timestamp;

public class ArrayBuilder {

	public static Object[] buildArray(ColumnType type, int size) {
		switch (type) {
		case NUMERIC:
			return new Double[size];
		case TEXT:
			return new String[size];
		case DATE:
			return new Timestamp[size];
		case BOOLEAN:
			return new Boolean[size];
		}
		// Each listed constant returns, so this line is reached only for a type the switch does
		// not list.
		throw new AssertionError("Type not recognized when building an array");
	}

	public static Object[] convertToBig(ColumnType type, Object small) {
		switch (type) {
		case NUMERIC:
			// For NUMERIC the caller must pass a double[], otherwise the cast throws
			// ClassCastException.
			double[] arrSmall = (double[]) small;
			Double[] arrBig = (Double[]) buildArray(type, arrSmall.length);
			for (int i = 0 ; i < arrSmall.length; i++)
				arrBig[i] = arrSmall[i];
			return arrBig;
		case TEXT:
			return (String[]) small;
		case DATE:
			return (Timestamp[]) small;
		case BOOLEAN:
			boolean[] arrSmallBoolean = (boolean[]) small;
			Boolean[] arrBigBoolean = (Boolean[]) buildArray(type, arrSmallBoolean.length);
			for (int i = 0 ; i < arrSmallBoolean.length; i++)
				arrBigBoolean[i] = arrSmallBoolean[i];
			return arrBigBoolean;
		}
		throw new AssertionError("Type not recognized when building an array");
	}
	
	public static Object[] convertToBigInteger(int[] arrSmall) {
		Integer[] arrBig = new Integer[arrSmall.length];
		for (int i = 0 ; i < arrSmall.length; i++)
			arrBig[i] = arrSmall[i];
		return arrBig;
	}
}
