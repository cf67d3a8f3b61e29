package isql.help.scalar;

/**
 * A binary operator over two values of one type; each type has its own interface.
 */
public interface IBinaryScalar {
}
