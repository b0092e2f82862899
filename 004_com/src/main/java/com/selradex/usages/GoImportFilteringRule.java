/*
 * Hides usages located inside an import spec when import filtering is on, while keeping every
 * usage that is not tied to a PSI element.
 */
package com.selradex.usages;

import com.selradex.psi.GoImportSpec;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usages.Usage;
import com.intellij.usages.UsageTarget;
import com.intellij.usages.rules.ImportFilteringRule;
import com.intellij.usages.rules.PsiElementUsage;

import org.jetbrains.annotations.NotNull;

public final class GoImportFilteringRule extends ImportFilteringRule {
  @Override
  public boolean isVisible(@NotNull Usage usage, @NotNull UsageTarget @NotNull [] targets) {
    // Passing false makes an element that is itself an import spec count as inside one.
    return !(usage instanceof PsiElementUsage) ||
           PsiTreeUtil.getParentOfType(((PsiElementUsage)usage).getElement(), GoImportSpec.class, false) == null;
  }
}
