/*
 * Provides element-wise equality assertions for one- and two-dimensional arrays of objects,
 * doubles and booleans. Each method compares lengths first, then checks each element in order. A
 * failure is rethrown as a new AssertionError whose message starts with the failing index. The
 * two-dimensional versions call the one-dimensional ones, so a nested mismatch names both indices,
 * outer first, such as "[1][2] ...".
 */
package isql.test;

import org.junit.Assert;

public class JUnitMatrices {
	
	public static void assertEquals(Object[] a, Object[] b) {
		// Lengths are compared before any element is read, so arrays of different sizes fail here
		// rather than with an index error.
		Assert.assertEquals(a.length, b.length);
		for (int i = 0; i < a.length; i++) {
			try {
				Assert.assertEquals(a[i], b[i]);
			} catch (AssertionError ex) {
				// The new error keeps the message but not the original stack trace.
				throw new AssertionError("[" + i + "] " + ex.getMessage());
			}
		}
	}
	public static void assertEquals(double[] a, double[] b) {
		// A delta of 0 requires the doubles to be exactly equal.
		assertEquals(a, b, 0);
	}
	public static void assertEquals(double[] a, double[] b, double delta) {
		Assert.assertEquals(a.length, b.length);
		for (int i = 0; i < a.length; i++) {
			try {
				Assert.assertEquals(a[i], b[i], delta);
			} catch (AssertionError ex) {
				throw new AssertionError("[" + i + "] " + ex.getMessage());
			}
		}
	}
	public static void assertEquals(boolean[] a, boolean[] b) {
		Assert.assertEquals(a.length, b.length);
		for (int i = 0; i < a.length; i++) {
			try {
				Assert.assertEquals(a[i], b[i]);
			} catch (AssertionError ex) {
				throw new AssertionError("[" + i + "] " + ex.getMessage());
			}
		}
	}
	public static void assertEquals(Object[][] a, Object[][] b) {
		Assert.assertEquals(a.length, b.length);
		for (int i = 0; i < a.length; i++) {
			try {
				// Each row goes through the one-dimensional overload, which adds the inner index
				// after the outer one.
				assertEquals(a[i], b[i]);
			} catch (AssertionError ex) {
				throw new AssertionError("[" + i + "]" + ex.getMessage());
			}
		}
	}

	public static void assertEquals(double[][] a, double[][] b) {
		assertEquals(a, b, 0);
	}
	public static void assertEquals(double[][] a, double[][] b, double delta) {
		Assert.assertEquals(a.length, b.length);
		for (int i = 0; i < a.length; i++) {
			try {
				assertEquals(a[i], b[i], delta);
			} catch (AssertionError ex) {
				throw new AssertionError("[" + i + "] " + ex.getMessage());
			}
		}
	}
	public static void assertEquals(boolean[][] a, boolean[][] b) {
		Assert.assertEquals(a.length, b.length);
		for (int i = 0; i < a.length; i++) {
			try {
				assertEquals(a[i], b[i]);
			} catch (AssertionError ex) {
				throw new AssertionError("[" + i + "]" + ex.getMessage());
			}
		}
	}

}
