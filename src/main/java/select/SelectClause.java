/*
 * Empty marker interface with two type parameters and no methods.
 */
package select;

public interface SelectClause<A, B> {
}
