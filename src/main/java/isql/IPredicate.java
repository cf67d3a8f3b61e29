package isql;

import isql.predicate.WhereView;

/**
 * A where condition, giving the rows of each table that it keeps.
 */
public interface IPredicate
{
	public WhereView apply() throws ISQLException;
}
