// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.wizard;

import com.intellij.ide.util.projectWizard.ModuleBuilder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;

import java.util.List;

/** Helpers of the new-project wizard's steps. */
public final class UIWizardUtil {
  private UIWizardUtil() { }

  /** Makes the builder's module in the project; the first module made, or null. */
  public static Module setupProjectFromBuilder(NewProjectWizardStep step, Project project, ModuleBuilder builder) {
    try {
      List<Module> modules = builder.commit(project);
      return modules.isEmpty() ? null : modules.get(0);
    }
    catch (ConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }
}
