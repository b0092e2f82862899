package com.selradex.completion;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.PairProcessor;

import org.jetbrains.annotations.NotNull;

/**
 * A source of import paths that completion may offer in a module: each path is handed to the processor with its
 * directory (null when the path has none on disk); a false answer from the processor stops the walk.
 */
public interface GoImportPathsProvider {
  ExtensionPointName<GoImportPathsProvider> EP_NAME = ExtensionPointName.create("com.selradex.importPathsProvider");

  void processImportPaths(@NotNull Module module,
                          @NotNull GlobalSearchScope scope,
                          boolean allowMainPackage,
                          boolean vendoringEnabled,
                          @NotNull PairProcessor<? super String, ? super PsiDirectory> processor);
}
