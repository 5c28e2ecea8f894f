/*
 * Marker type with no methods, extended by store-specific specifications such as
 * RealmSpecification.
 */
package com.ralvevex.app7548.db.specification;

public interface Specification {}
