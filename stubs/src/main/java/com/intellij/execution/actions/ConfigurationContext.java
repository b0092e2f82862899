// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.actions;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

/** Where a run is asked for: the element at the caret. */
public class ConfigurationContext {
  private final PsiElement myLocation;

  public ConfigurationContext(PsiElement location) { myLocation = location; }

  public PsiElement getPsiLocation() { return myLocation; }

  public Project getProject() { return myLocation.getProject(); }

  public Module getModule() { return ModuleUtilCore.findModuleForPsiElement(myLocation); }

  /** The element at the caret as a location; null when there is none. */
  public com.intellij.execution.Location<PsiElement> getLocation() {
    return myLocation != null ? new com.intellij.execution.PsiLocation<>(myLocation) : null;
  }
}
