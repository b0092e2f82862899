// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.move.moveFilesOrDirectories;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Map;

/** Updates a file of some language and the references to it when the file moves to another directory. */
public abstract class MoveFileHandler {
  public static final ExtensionPointName<MoveFileHandler> EP_NAME = ExtensionPointName.create("com.intellij.moveFileHandler");

  public abstract boolean canProcessElement(PsiFile element);

  public abstract void prepareMovedFile(PsiFile file, PsiDirectory moveDestination, Map<PsiElement, PsiElement> oldToNewMap);

  public abstract @Nullable List<UsageInfo> findUsages(@NotNull PsiFile psiFile,
                                                       @NotNull PsiDirectory newParent,
                                                       boolean searchInComments,
                                                       boolean searchInNonJavaFiles);

  public abstract void retargetUsages(@NotNull List<? extends UsageInfo> usageInfos, @NotNull Map<PsiElement, PsiElement> oldToNewMap);

  public abstract void updateMovedFile(PsiFile file) throws IncorrectOperationException;

  /** The registered handler that processes the file, or null. */
  public static @Nullable MoveFileHandler forElement(@NotNull PsiFile element) {
    for (MoveFileHandler handler : EP_NAME.getExtensionList()) {
      if (handler.canProcessElement(element)) return handler;
    }
    return null;
  }
}
