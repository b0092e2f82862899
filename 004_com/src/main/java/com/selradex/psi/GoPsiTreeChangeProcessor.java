/*
 * Keeps a modification counter per directory and bumps it whenever the PSI tree changes in a Go
 * file or an AsmIntelFileType file there, so results cached per directory need not be dropped on
 * every project-wide change. The platform calls treeChanged as a preprocessor. The static
 * packageModificationTracker finds this project's registered instance and returns the directory's
 * tracker, or falls back to the global PSI tracker.
 */
package com.selradex.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.PsiTreeChangeEventImpl;
import com.intellij.psi.impl.PsiTreeChangePreprocessor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.CollectionFactory;
import com.rallevio.intel.AsmIntelFileType;

import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoPsiTreeChangeProcessor implements PsiTreeChangePreprocessor {
  /**
   * Weak values let an entry be dropped once nothing else holds its tracker; a later lookup then
   * creates a fresh tracker starting at zero.
   */
  private final ConcurrentMap<PsiDirectory, SimpleModificationTracker> myPackageTrackers =
    CollectionFactory.createConcurrentWeakValueMap();

  @Override
  public void treeChanged(@NotNull PsiTreeChangeEventImpl event) {
    incPackageTrackers(event);
  }
  
  private void incPackageTrackers(@NotNull PsiTreeChangeEventImpl event) {
    PsiFile file = getFile(event);
    if (file == null || !file.isValid()) return;

    boolean goFile = file instanceof GoFile;
    boolean asmFile = file.getFileType() == AsmIntelFileType.INSTANCE;
    if (!goFile && !asmFile) return;

    PsiDirectory packageDirectory = file.getContainingDirectory();
    if (packageDirectory != null) {
      getTracker(packageDirectory).incModificationCount();
    }
  }

  @NotNull
  public static ModificationTracker packageModificationTracker(@NotNull PsiElement element) {
    // With the registry flag off, every caller shares the manager's global tracker, which changes
    // on any PSI change in the project.
    if (!Registry.is("go.package.modification.tracker.enabled")) {
      return element.getManager().getModificationTracker();
    }

    PsiDirectory packageDirectory = element instanceof PsiDirectory ? (PsiDirectory)element : null;
    if (packageDirectory == null) {
      PsiFile file = element.getContainingFile();
      packageDirectory = file != null ? file.getContainingDirectory() : null;
    }
    if (packageDirectory == null) {
      return element.getManager().getModificationTracker();
    }

    Project project = element.getProject();
    // Fails if this class is not registered as a preprocessor extension for the project.
    GoPsiTreeChangeProcessor processor = PsiTreeChangePreprocessor.EP.findExtensionOrFail(GoPsiTreeChangeProcessor.class, project);
    return processor.getTracker(packageDirectory);
  }

  @NotNull
  private SimpleModificationTracker getTracker(PsiDirectory packageDirectory) {
    return myPackageTrackers.computeIfAbsent(packageDirectory, dir -> new SimpleModificationTracker());
  }

  @Nullable
  private static PsiFile getFile(@NotNull PsiTreeChangeEventImpl event) {
    PsiFile file = event.getFile();
    if (file == null) {
      // Falls back to the event's child when the child is itself a file, covering events that
      // carry no containing file.
      file = ObjectUtils.tryCast(event.getChild(), PsiFile.class);
    }
    return file;
  }
}
