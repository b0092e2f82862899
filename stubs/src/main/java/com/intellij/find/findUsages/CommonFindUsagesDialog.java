// Stand-in for the host platform: only what this project calls.
package com.intellij.find.findUsages;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** The find-usages dialog of an element, with its handler. */
public class CommonFindUsagesDialog extends AbstractFindUsagesDialog {
  protected final @NotNull PsiElement myPsiElement;
  protected final @NotNull FindUsagesHandler myUsagesHandler;

  public CommonFindUsagesDialog(@NotNull PsiElement element, @NotNull Project project, @NotNull FindUsagesOptions findUsagesOptions,
                                boolean toShowInNewTab, boolean mustOpenInNewTab, boolean isSingleFile, @NotNull FindUsagesHandler handler) {
    super(project, findUsagesOptions, toShowInNewTab, mustOpenInNewTab, isSingleFile);
    myPsiElement = element;
    myUsagesHandler = handler;
  }
}
