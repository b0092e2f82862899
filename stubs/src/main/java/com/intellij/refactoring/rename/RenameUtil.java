// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.rename;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The plain rename: each usage's reference takes the new name, then the element. */
public final class RenameUtil {
  private RenameUtil() { }

  public static void doRenameGenericNamedElement(@NotNull PsiElement element, @NotNull String newName, UsageInfo @NotNull [] usages,
                                                 @Nullable RefactoringElementListener listener) throws IncorrectOperationException {
    for (UsageInfo usage : usages) rename(usage, newName);
    // This stub throws for an element that is not a PsiNamedElement. The platform instead logs an
    // error and can also rename through writable metadata.
    if (!(element instanceof PsiNamedElement named)) throw new IncorrectOperationException("cannot rename " + element);
    PsiElement renamed = named.setName(newName);
    if (listener != null) listener.elementRenamed(renamed != null ? renamed : element);
  }

  public static void rename(@NotNull UsageInfo usage, @NotNull String newName) throws IncorrectOperationException {
    PsiReference reference = usage.isNonCodeUsage ? null : usage.getReference();
    if (reference != null) reference.handleElementRename(newName);
  }
}
