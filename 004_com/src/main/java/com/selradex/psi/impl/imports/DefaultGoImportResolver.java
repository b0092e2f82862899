/*
 * Maps an import path to Go packages by looking up the directory the path names under each import
 * path context and collecting that directory's packages. resolve gets the contexts from
 * GoImportReferenceSet.getImportPathContexts and hands them to findPackagesInContexts, which is
 * public and static, so callers can give it any list of contexts.
 */
package com.selradex.psi.impl.imports;

import com.selradex.psi.impl.GoPackage;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveState;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves an import path in the import path contexts (the SDK's sources): the packages of the directory the path
 * names there.
 */
public class DefaultGoImportResolver implements GoImportResolver {
  @Override
  public @Nullable Collection<GoPackage> resolve(@NotNull String importPath, @NotNull Project project, @Nullable Module contextModule,
                                                 @Nullable ResolveState resolveState) {
    // No PSI element is passed, so a relative path such as "./x" finds no file to start from, gets
    // no contexts, and resolves to an empty collection.
    List<VirtualFile> contexts = GoImportReferenceSet.getImportPathContexts(importPath, project, contextModule, null).toList();
    return findPackagesInContexts(importPath, contexts, PsiManager.getInstance(project), contextModule);
  }

  /** The packages of the directories the path names in the contexts, the first context's first. */
  public static @NotNull Collection<GoPackage> findPackagesInContexts(@NotNull String importPath,
                                                                      @NotNull List<VirtualFile> contexts,
                                                                      @NotNull PsiManager manager,
                                                                      @Nullable Module module) {
    // Insertion order is kept, so the first context's packages come first.
    Collection<GoPackage> result = new LinkedHashSet<>();
    for (VirtualFile context : contexts) {
      // An empty path is never looked up, so every context is skipped and the result is empty.
      VirtualFile directory = importPath.isEmpty() ? null : context.findFileByRelativePath(importPath);
      // A path that ends at a file rather than a folder yields no package.
      PsiDirectory psiDirectory = directory != null && directory.isDirectory() ? manager.findDirectory(directory) : null;
      if (psiDirectory != null) result.addAll(GoPackage.in(psiDirectory, module));
    }
    return result;
  }
}
