// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.actions;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.psi.PsiElement;

/** A configuration a producer made from a context, with the element it was made from. */
public class ConfigurationFromContext {
  private final RunConfiguration myConfiguration;
  private final PsiElement mySourceElement;

  public ConfigurationFromContext(RunConfiguration configuration, PsiElement sourceElement) {
    myConfiguration = configuration;
    mySourceElement = sourceElement;
  }

  public RunConfiguration getConfiguration() { return myConfiguration; }

  public PsiElement getSourceElement() { return mySourceElement; }
}
