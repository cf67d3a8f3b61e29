package isql.constant;

import isql.IConstant;

/**
 * Holds the value of a constant; each subclass gives its type.
 */
public abstract class Constant<T> implements IConstant
{
	private T value;
	
	public Constant(T value)
	{
		this.value = value;
	}
	
	public T getValue()
	{
		return value;
	}
	
	public Object getValueAsObject()
	{
		return value;
	}
	
	@Override
	public String toString()
	{
		return String.valueOf(value);
	}
}
