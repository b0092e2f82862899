// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

/** Keeps a configuration's project, factory and name. */
public abstract class RunConfigurationBase<T> implements RunConfiguration, Cloneable {
  private final Project myProject;
  private final ConfigurationFactory myFactory;
  private String myName;

  protected RunConfigurationBase(Project project, ConfigurationFactory factory, String name) {
    myProject = project;
    myFactory = factory;
    myName = name;
  }

  @Override public Project getProject() { return myProject; }

  @Override public ConfigurationFactory getFactory() { return myFactory; }

  @Override public String getName() { return myName; }

  @Override public void setName(String name) { myName = name; }

  /** A shallow copy, as the host makes for its settings editor. */
  @SuppressWarnings("unchecked")
  @Override public RunConfigurationBase<T> clone() {
    try {
      return (RunConfigurationBase<T>)super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override public String toString() { return getClass().getSimpleName() + ": " + myName; }
}
