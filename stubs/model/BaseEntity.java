// Stand-in for the entity base class of the same unidentified ORM library.
package model;

public abstract class BaseEntity {
}
