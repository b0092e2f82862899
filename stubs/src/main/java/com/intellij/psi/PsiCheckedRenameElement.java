// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public interface PsiCheckedRenameElement extends PsiNamedElement {
  void checkSetName(@NotNull String name) throws IncorrectOperationException;
}
