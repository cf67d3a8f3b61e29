/*
 * Checked exception for query failures. The cause-taking form is used when wrapping builder
 * errors.
 */
package isql;

public class ISQLException extends Exception {
	
	private static final long serialVersionUID = 6297553403473669748L;

	public ISQLException(String message, Throwable cause) 
	{
		super(message, cause);
	}

	public ISQLException(String message) 
	{
		super(message);
	}


}
