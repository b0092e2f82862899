/*
 * Tells find-usages which elements it may search and how to label them. Any named PSI element
 * qualifies, module directives get a localized type name, and the long and short display names
 * come from the platform's usage view helpers.
 */
package com.selradex.vgo.mod.usages;

import com.selradex.i18n.GoBundle;
import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.usageView.UsageViewUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VgoFindUsagesProvider implements FindUsagesProvider {
  @Override
  public boolean canFindUsagesFor(@NotNull PsiElement psiElement) {
    return psiElement instanceof PsiNamedElement;
  }

  @Override
  public @Nullable String getHelpId(@NotNull PsiElement psiElement) {
    return "reference.dialogs.findUsages.other";
  }

  @Override
  public @Nls @NotNull String getType(@NotNull PsiElement element) {
    if (element instanceof VgoModuleDirective) {
      return GoBundle.message("go.module");
    }

    // Elements other than module directives get an empty type label instead of a guessed one.
    return "";
  }

  @Override
  public @Nls @NotNull String getDescriptiveName(@NotNull PsiElement element) {
    String result = UsageViewUtil.getLongName(element);
    return result;
  }

  @Override
  public @Nls @NotNull String getNodeText(@NotNull PsiElement element, boolean useFullName) {
    // The useFullName flag is ignored, so the node text is always the short name.
    String result = UsageViewUtil.getShortName(element);
    return result;
  }
}
