// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.navigation;

import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.Comparator;

/** The host's go-to-implementation handler: only its comparators. */
public final class GotoImplementationHandler {
  private GotoImplementationHandler() { }

  /** Elements in the project's content before the others. */
  public static @NotNull Comparator<PsiElement> projectElementsFirst(@NotNull Project project) {
    ProjectFileIndex index = ProjectFileIndex.getInstance(project);
    return Comparator.comparing((PsiElement element) -> {
      PsiFile file = element.getContainingFile();
      VirtualFile vFile = file == null ? null : file.getVirtualFile();
      return vFile == null || !index.isInContent(vFile);
    });
  }

  public static <T> @NotNull Comparator<T> wrapIntoReadAction(@NotNull Comparator<T> comparator) {
    return (o1, o2) -> ReadAction.compute(() -> comparator.compare(o1, o2));
  }
}
