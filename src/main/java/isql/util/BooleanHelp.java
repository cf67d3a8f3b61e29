package isql.util;

public class BooleanHelp {
	// Returns true when both values are equal.
	public static boolean xor(boolean a, boolean b) {
		// This is equality: xor(true, true) is true and xor(true, false) is false.
		if (a) {
			return b;
		} else {
			return !b;
		}
	}
}
