// Stand-in for the host platform: only what this project calls.
package com.intellij.usages;

import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageInfo;
import com.intellij.usages.rules.PsiElementUsage;
import org.jetbrains.annotations.NotNull;

/** A usage the usage view shows for a found usage info. */
public class UsageInfo2UsageAdapter implements PsiElementUsage {
  private final UsageInfo myUsageInfo;

  public UsageInfo2UsageAdapter(@NotNull UsageInfo usageInfo) {
    myUsageInfo = usageInfo;
  }

  public @NotNull UsageInfo getUsageInfo() {
    return myUsageInfo;
  }

  @Override
  public PsiElement getElement() {
    return myUsageInfo.getElement();
  }

  @Override
  public boolean isNonCodeUsage() {
    return myUsageInfo.isNonCodeUsage;
  }

  @Override
  public boolean isValid() {
    PsiElement element = getElement();
    return element != null && element.isValid();
  }
}
