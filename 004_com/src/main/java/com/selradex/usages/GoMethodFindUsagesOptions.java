package com.selradex.usages;

import com.intellij.find.findUsages.FindUsagesOptions;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Find usages options of a method, with whether the usages of the interface methods it implements are looked for too.
 * That choice is remembered per project; it applies only to a method that implements one.
 */
final class GoMethodFindUsagesOptions extends FindUsagesOptions {
  private static final String FIND_BASE_METHODS_KEY = "go.find.usages.base.methods";

  private final Project myProject;
  public boolean findBaseMethods;

  GoMethodFindUsagesOptions(@NotNull Project project, boolean overridesBase) {
    super(project);
    myProject = project;
    findBaseMethods = overridesBase && PropertiesComponent.getInstance(project).getBoolean(FIND_BASE_METHODS_KEY, false);
  }

  void saveOptions() {
    PropertiesComponent.getInstance(myProject).setValue(FIND_BASE_METHODS_KEY, findBaseMethods);
  }
}
