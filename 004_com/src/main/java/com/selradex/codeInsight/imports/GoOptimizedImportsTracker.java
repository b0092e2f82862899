/*
 * Records, for each Go PSI file, a set of imports marked as optimized, stored as user data and
 * dropped when the file's editor closes. Other code adds and removes entries through static
 * methods, and reads get an unmodifiable set. Reads, additions and removals are gated by a
 * registry key plus the optimize-on-the-fly setting. When that gate is off, reads return an empty
 * set and writes do nothing, while a reset still clears the data.
 */
package com.selradex.codeInsight.imports;

import com.selradex.psi.GoFile;
import com.intellij.concurrency.ConcurrentCollectionFactory;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class GoOptimizedImportsTracker implements FileEditorManagerListener {
  /**
   * Holds a concurrent set that is created on the first write.
   */
  private static final Key<Set<GoImport>> GO_OPTIMIZED_IMPORTS = Key.create("GO_OPTIMIZED_IMPORTS");

  @Override
  public void fileClosed(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
    Document document = FileDocumentManager.getInstance().getDocument(file);
    // getCachedPsiFile does not build PSI, so closing a file whose PSI was never created does
    // nothing.
    PsiFile psiFile = document != null ? PsiDocumentManager.getInstance(source.getProject()).getCachedPsiFile(document) : null;
    if (psiFile instanceof GoFile) {
      resetOptimizedImports(psiFile);
    }
  }

  /**
   * Returns an unmodifiable set of the given file's last computed optimized imports.
   *
   * Note that the optimized imports subset is available only if the tracker is enabled {@link #isEnabled(Project)}
   */
  public static @NotNull Set<GoImport> getOptimizedImports(@NotNull PsiFile file) {
    if (!isEnabled(file.getProject())) {
      // While the gate is off, stored data is hidden but kept.
      return Collections.emptySet();
    }

    Set<GoImport> result = file.getUserData(GO_OPTIMIZED_IMPORTS);
    return result != null ? ContainerUtil.unmodifiableOrEmptySet(result) : Collections.emptySet();
  }

  public static void addOptimizedImports(@NotNull PsiFile file, @NotNull Set<GoImport> imports) {
    // Returns early, so an empty addition never creates the set.
    if (imports.isEmpty()) {
      return;
    }

    GoFile goFile = ObjectUtils.tryCast(file, GoFile.class);
    if (goFile != null && isEnabled(file.getProject())) {
      // putUserDataIfAbsent returns the already stored set if one exists, otherwise the new one,
      // so concurrent first writers end up sharing a single set.
      Set<GoImport> optimizedImports = goFile.putUserDataIfAbsent(GO_OPTIMIZED_IMPORTS, ConcurrentCollectionFactory.createConcurrentSet());
      optimizedImports.addAll(imports);
    }
  }

  public static void removeOptimizedImport(@NotNull PsiFile file, @NotNull GoImport goImport) {
    GoFile goFile = ObjectUtils.tryCast(file, GoFile.class);
    if (goFile != null && isEnabled(file.getProject())) {
      // Removal may create an empty set when none was stored yet.
      Set<GoImport> optimizedImports = goFile.putUserDataIfAbsent(GO_OPTIMIZED_IMPORTS, ConcurrentCollectionFactory.createConcurrentSet());
      optimizedImports.remove(goImport);
    }
  }

  public static void resetOptimizedImports(@NotNull PsiFile file) {
    // Not gated, so it clears the data even while the tracker is disabled.
    file.putUserData(GO_OPTIMIZED_IMPORTS, null);
  }

  private static boolean isEnabled(@NotNull Project project) {
    // Uses a registry key different from the manual import detector's, but the same
    // optimize-on-the-fly setting.
    return Registry.is("go.optimized.imports.tracker.enabled") && GoImportsSettings.getInstance(project).isOptimizeImportsOnTheFly();
  }
}
