/*
 * Supplies the paths of Go modules as import path candidates, but only while the integration is
 * enabled in the project settings. The paths are the keys of VgoModulesIndex for the whole
 * project, so the scope, main-package and vendoring arguments do not filter them. Each path is
 * handed to the processor with a null directory, and iteration stops as soon as the processor
 * returns false.
 */
package com.selradex.vgo.project;

import com.selradex.completion.GoImportPathsProvider;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.PairProcessor;
import com.intellij.util.indexing.FileBasedIndex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public final class VgoImportPathsProvider implements GoImportPathsProvider {
  @Override
  public void processImportPaths(@NotNull Module module,
                                 @NotNull GlobalSearchScope scope,
                                 boolean allowMainPackage,
                                 boolean vendoringEnabled,
                                 @NotNull PairProcessor<? super String, ? super PsiDirectory> processor) {
    Project project = module.getProject();
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return;

    Collection<String> paths = FileBasedIndex.getInstance().getAllKeys(VgoModulesIndex.KEY, project);
    for (String modulePath : paths) {
      // Checked for each key so that a long index listing can be cancelled.
      ProgressManager.checkCanceled();
      if (!processor.process(modulePath, null)) {
        return;
      }
    }
  }
}
