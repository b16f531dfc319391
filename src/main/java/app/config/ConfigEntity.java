/*
 * Marks a subclass of BaseEntity with the persistence Entity annotation; it adds no fields or
 * methods.
 */
package app.config;

import persistence.Entity;

import model.BaseEntity;

@Entity
public class ConfigEntity extends BaseEntity {
}
