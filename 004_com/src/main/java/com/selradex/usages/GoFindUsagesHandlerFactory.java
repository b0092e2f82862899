package com.selradex.usages;

import com.selradex.go.GoGotoUtil;
import com.selradex.go.GoSuperMethodSearch;
import com.selradex.psi.GoMethodDeclaration;
import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.find.findUsages.FindUsagesHandlerFactory;
import com.intellij.openapi.project.DumbService;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Makes the find usages handler of the Go elements the find usages provider accepts: a method gets the one that can
 * also search the interface methods it implements.
 */
public final class GoFindUsagesHandlerFactory extends FindUsagesHandlerFactory {
  @Override
  public boolean canFindUsages(@NotNull PsiElement element) {
    return GoFindUsagesProvider.accepts(element);
  }

  @Override
  public @NotNull FindUsagesHandler createFindUsagesHandler(@NotNull PsiElement element, boolean forHighlightUsages) {
    if (element instanceof GoMethodDeclaration method) {
      // Looking for base methods needs the indexes; highlighting never asks for them.
      // The search stops at the first base method it finds, so a false result means there is one.
      boolean overridesBase = !forHighlightUsages && !DumbService.isDumb(element.getProject()) &&
                              !GoSuperMethodSearch.GO_SUPER_METHOD_SEARCH.execute(GoGotoUtil.param(method), base -> false);
      return new GoMethodFindUsagesHandler(element, overridesBase, forHighlightUsages);
    }
    return new GoFindUsagesHandler(element, forHighlightUsages);
  }
}
