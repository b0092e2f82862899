package com.selradex.refactor.move;

import com.intellij.psi.PsiReference;
import com.intellij.usageView.UsageInfo;
import org.jetbrains.annotations.NotNull;

/** A reference to a moved declaration from code that stays behind: it gets the target package's qualifier. */
public final class GoMoveUsageInfo extends UsageInfo {
  public GoMoveUsageInfo(@NotNull PsiReference reference) {
    super(reference);
  }
}
