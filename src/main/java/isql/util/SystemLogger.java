/*
 * Writes log messages to the console with a level prefix. debug, info and the message-only error
 * go to standard output. The error that takes a Throwable goes to standard error with the
 * Throwable's message and stack trace.
 */
package isql.util;

public class SystemLogger implements ILogger {
	
	@Override
	public void debug(String msg) {
		System.out.println("DEBUG: " + msg);
	}
	
	@Override
	public void error(String msg, Throwable thrown) {
		// thrown must not be null, because its message is read here.
		System.err.print("ERROR: " + msg + " " + thrown.getMessage());
		thrown.printStackTrace(System.err);
		System.err.println();
	}

	@Override
	public void error(String msg) {
		System.out.println("ERROR: " + msg);
	}

	@Override
	public void info(String msg) {
		System.out.println("INFO: " + msg);
	}

}
