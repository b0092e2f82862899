// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.module;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.project.Project;

public interface Module extends ComponentManager {
  String getName();

  Project getProject();

  /** The path of the module's file: a file named after the module in the project's folder. */
  default String getModuleFilePath() { return getProject().getBasePath() + "/" + getName() + ".iml"; }

  /** The files of the module's content: here the whole project's. */
  default com.intellij.psi.search.GlobalSearchScope getModuleContentScope() {
    return com.intellij.psi.search.GlobalSearchScope.projectScope(getProject());
  }

  /** The content of the module and of the modules it depends on (no libraries): here no module depends on another. */
  default com.intellij.psi.search.GlobalSearchScope getModuleContentWithDependenciesScope() {
    return getModuleContentScope();
  }
}
