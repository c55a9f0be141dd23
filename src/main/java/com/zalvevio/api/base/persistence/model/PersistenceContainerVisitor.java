/*
 * A callback that receives a structure through its single method, visit.
 */
package com.zalvevio.api.base.persistence.model;

public interface PersistenceContainerVisitor {

    void visit(PersistenceStructure structure);
}
