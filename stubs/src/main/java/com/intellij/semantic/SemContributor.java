// Stand-in for the host platform: only what this project calls.
package com.intellij.semantic;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public abstract class SemContributor {
  public abstract void registerSemProviders(@NotNull SemRegistrar registrar, @NotNull Project project);
}
