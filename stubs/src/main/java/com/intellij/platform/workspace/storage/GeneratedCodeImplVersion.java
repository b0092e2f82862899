// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.storage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an entity implementation with the version of the entity code it was written for. */
@Retention(RetentionPolicy.RUNTIME)
public @interface GeneratedCodeImplVersion {
  int value();
}
