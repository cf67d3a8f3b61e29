package isql.util;

public class BooleanHelp {
	// Returns true when both values are equal.
	public static boolean xnor(boolean a, boolean b) {
		// This is equality: xnor(true, true) is true and xnor(true, false) is false.
		if (a) {
			return b;
		} else {
			return !b;
		}
	}
}
