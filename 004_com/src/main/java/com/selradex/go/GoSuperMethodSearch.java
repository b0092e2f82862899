/*
 * For a method declaration the starting type is the receiver's resolved type spec; for a method
 * spec it is the enclosing type spec. GoGotoSuperHandler.GoSuperSearch.processMethodOwners walks
 * interface specs from there, and each is mapped to its same-named method, reported once by
 * identity.
 */
package com.selradex.go;

import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoTypeSpec;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.searches.DefinitionsScopedSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;

import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The super methods of a method: the same-named methods of the interfaces its receiver type (or, for an interface
 * method, its interface) implements.
 */
public final class GoSuperMethodSearch extends QueryExecutorBase<GoNamedSignatureOwner, DefinitionsScopedSearch.SearchParameters> {
  public static final GoSuperMethodSearch GO_SUPER_METHOD_SEARCH = new GoSuperMethodSearch();

  private GoSuperMethodSearch() {
    // True makes the base class run processQuery inside a read action.
    super(true);
  }

  @Override
  public void processQuery(@NotNull DefinitionsScopedSearch.SearchParameters parameters,
                           @NotNull Processor<? super GoNamedSignatureOwner> processor) {
    PsiElement element = parameters.getElement();
    if (!(element instanceof GoNamedSignatureOwner method) || !element.isValid()) return;
    // Any owner that is neither a method declaration nor a method spec yields no type spec, and
    // the search ends below.
    GoTypeSpec typeSpec = method instanceof GoMethodDeclaration declaration ? declaration.resolveTypeSpec()
                          : method instanceof GoMethodSpec ? PsiTreeUtil.getStubOrPsiParentOfType(method, GoTypeSpec.class)
                          : null;
    if (typeSpec == null) return;
    Set<GoNamedSignatureOwner> reported = new ReferenceOpenHashSet<>();
    // One-element array so the lambda can set it; after the processor refuses one result the walk
    // is told to stop.
    boolean[] stopped = {false};
    GoGotoSuperHandler.GoSuperSearch.processMethodOwners(parameters, interfaceSpec -> {
      GoNamedSignatureOwner superMethod = GoGotoUtil.getSameNamedMethodOfTypeSpec(method, interfaceSpec);
      // Skips a walked spec whose matching method is this method itself, and any result already
      // reported.
      if (superMethod == null || superMethod == method || !reported.add(superMethod)) return true;
      if (!processor.process(superMethod)) stopped[0] = true;
      return !stopped[0];
    }, typeSpec, Collections.singletonList(method));
  }
}
