package isql.util;

/**
 * Where the library writes its messages.
 */
public interface ILogger {

	public void debug(String msg);

	public void info(String msg);

	public void error(String msg);

	public void error(String msg, Throwable thrown);
}
