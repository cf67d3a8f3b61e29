package isql;

import java.util.Set;

/**
 * An expression whose result is an Array or a constant.
 */
public interface IExpression
{
	public ITypedValue getResult() throws ISQLException;
	
	public Set<ColumnKey> getInvolvedColumns();
}
