/*
 * Given a method declaration, it resolves the receiver's type spec, builds a search scope, and
 * lets GoGotoUtil enumerate type specs in it. For each other spec whose full method set contains
 * the method, that spec's own declared methods with the same name are reported. Enumeration stops
 * once the processor refuses a result.
 */
package com.selradex.go;

import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.util.GoUtil;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.DefinitionsScopedSearch;
import com.intellij.util.Processor;

import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import org.jetbrains.annotations.NotNull;

/**
 * The methods that shadow a method: same-named methods declared for types that embed the method's receiver type, so
 * the embedded method is hidden in their method sets.
 */
public final class GoShadowingMethodsSearch extends QueryExecutorBase<GoMethodDeclaration, DefinitionsScopedSearch.SearchParameters> {
  /**
   * Single shared instance; the private constructor allows no other.
   */
  public static final GoShadowingMethodsSearch SHADOWING_METHODS_SEARCH = new GoShadowingMethodsSearch();

  private GoShadowingMethodsSearch() {
    // True makes the base class run processQuery inside a read action.
    super(true);
  }

  @Override
  public void processQuery(@NotNull DefinitionsScopedSearch.SearchParameters parameters,
                           @NotNull Processor<? super GoMethodDeclaration> processor) {
    PsiElement element = parameters.getElement();
    if (!(element instanceof GoMethodDeclaration method) || !element.isValid()) return;
    GoTypeSpec receiverSpec = method.resolveTypeSpec();
    if (receiverSpec == null) return;
    // an unexported method can only be shadowed inside its package
    GlobalSearchScope scope = (method.isPublic() ? GoUtil.goPathProjectScope(method) : GoPackageUtil.packageScope(method.getContainingFile()))
      .union(GlobalSearchScope.fileScope(method.getContainingFile()));
    scope = GoGotoUtil.intersectIfNeeded(parameters, scope);
    GoGotoUtil.processMethodStructs(method.getProject(), scope, spec -> {
      // A spec that lists the method among all its methods inherits it; the receiver's own spec
      // and specs that do not inherit it are skipped.
      if (spec == receiverSpec || !spec.getAllMethods().contains(method)) return true;
      for (GoMethodDeclaration shadowing : spec.getMethods()) {
        // Returning false here ends the enumeration of specs as soon as the processor refuses one
        // result.
        if (shadowing != method && GoPsiUtil.isSameNamedMethod(shadowing, method, true) && !processor.process(shadowing)) return false;
      }
      return true;
    }, new ReferenceOpenHashSet<>(), method);
  }
}
