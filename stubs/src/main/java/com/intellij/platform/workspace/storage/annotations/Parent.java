// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.storage.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an entity property that refers to the entity's parent. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Parent {
}
