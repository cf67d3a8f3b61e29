package isql.predicate;

/**
 * The rule by which DoublePredicate merges the rows of two views on a table they share.
 */
public interface IMergeRows {

    void mergeRows(WhereView toFind, WhereView in, String tableName, WhereView viewRes);
}
