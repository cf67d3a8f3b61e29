package isql;

/**
 * A comparison operator such as = or <.
 */
public interface IComparison
{
	public boolean compare(Object a, Object b) throws ISQLException;
}
