package isql;

/**
 * A single typed value, such as 12, 'text', #2008-09-15# or true.
 */
public interface IConstant extends ITypedValue
{
	public Object getValueAsObject();
}
