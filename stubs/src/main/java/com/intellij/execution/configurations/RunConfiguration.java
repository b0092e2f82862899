// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

/** A run configuration of a project, made by a factory of its type. */
public interface RunConfiguration extends RunProfile {
  Project getProject();

  ConfigurationFactory getFactory();

  default ConfigurationType getType() { return getFactory() != null ? getFactory().getType() : null; }

  void setName(String name);
}
