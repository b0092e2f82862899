/*
 * Classifies a file as a test source purely by GoTestFinder.isTestFile on that file, ignoring the
 * project.
 */
package com.selradex.project;

import com.selradex.execution.testing.GoTestFinder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.TestSourcesFilter;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public final class GoTestSourcesFilter extends TestSourcesFilter {
  @Override
  public boolean isTestSource(@NotNull VirtualFile file, @NotNull Project project) {
    return GoTestFinder.isTestFile(file);
  }
}
