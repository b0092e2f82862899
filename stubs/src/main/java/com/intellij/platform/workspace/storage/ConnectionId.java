// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.storage;

/** A reference between the entities of two classes: the parent's class, the child's, and whether a child may have no parent. */
public record ConnectionId(Class<? extends WorkspaceEntity> parentClass, Class<? extends WorkspaceEntity> childClass,
                           boolean isParentNullable) {
}
