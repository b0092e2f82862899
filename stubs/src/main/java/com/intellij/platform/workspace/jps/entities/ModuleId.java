// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.jps.entities;

/** An IDE module of the workspace model by its name. */
public record ModuleId(String name) {
  public String getName() { return name; }
}
