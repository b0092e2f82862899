// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.project;

public interface PossiblyDumbAware {
  default boolean isDumbAware() { return this instanceof DumbAware; }
}
