// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.projectRoots;

/** A development kit configured in the IDE: its name and home folder. */
public interface Sdk {
  String getName();

  String getHomePath();
}
