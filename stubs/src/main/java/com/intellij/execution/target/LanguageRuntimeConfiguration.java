// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.target;

/** The setup of a language runtime on a target, of a runtime type id. */
public abstract class LanguageRuntimeConfiguration {
  private final String myTypeId;

  protected LanguageRuntimeConfiguration(String typeId) { myTypeId = typeId; }

  public String getTypeId() { return myTypeId; }
}
