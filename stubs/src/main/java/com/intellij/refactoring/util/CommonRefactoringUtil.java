// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.util;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Helpers of the refactorings. */
public final class CommonRefactoringUtil {
  private static final Logger LOG = Logger.getInstance(CommonRefactoringUtil.class);

  private CommonRefactoringUtil() { }

  /** Thrown to stop a refactoring with a message for the user. */
  public static class RefactoringErrorHintException extends RuntimeException {
    public RefactoringErrorHintException(String message) {
      super(message);
    }
  }

  public static @NotNull String htmlEmphasize(@NotNull String text) {
    return "<b><code>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</code></b>";
  }

  /** Tells the user why the refactoring cannot run; there is no hint balloon here, so it goes to the log. */
  public static void showErrorHint(@NotNull Project project, @Nullable Editor editor, @NotNull String message, @NotNull String title,
                                   @Nullable String helpId) {
    LOG.warn(title + ": " + message);
  }

  /** Whether the element's file may be changed. */
  public static boolean checkReadOnlyStatus(@NotNull Project project, @NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    return element.isWritable() && (file == null || file.isWritable());
  }
}
