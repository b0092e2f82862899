/*
 * Answers a deep definitions search on an interface method spec. It finds the spec's enclosing
 * interface type, lets GoInheritorsSearch walk the type specs that implement it, and maps each one
 * to its same-named method. The walk ends as soon as the consumer refuses a result.
 */
package com.selradex.go;

import com.selradex.psi.GoInterfaceType;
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

/** The implementations of an interface method: the same-named methods of the types that implement its interface. */
public final class GoMethodInheritorsSearch extends QueryExecutorBase<GoNamedSignatureOwner, DefinitionsScopedSearch.SearchParameters> {
  GoMethodInheritorsSearch() {
    // Passing true makes the base class run processQuery inside a read action.
    super(true);
  }

  @Override
  public void processQuery(@NotNull DefinitionsScopedSearch.SearchParameters parameters,
                           @NotNull Processor<? super GoNamedSignatureOwner> processor) {
    // Shallow searches get no results from this executor.
    if (!parameters.isCheckDeep()) return;
    PsiElement element = parameters.getElement();
    // A spec without an identifier has no name to match against, so nothing is searched.
    if (!(element instanceof GoMethodSpec method) || !element.isValid() || method.getIdentifier() == null) return;
    GoTypeSpec interfaceSpec = PsiTreeUtil.getStubOrPsiParentOfType(method, GoTypeSpec.class);
    GoInterfaceType interfaceType = interfaceSpec != null ? GoInheritorsSearch.getInterfaceType(interfaceSpec) : null;
    if (interfaceType == null) return;
    // Identity set, so a declaration reached through several implementations is passed to the
    // processor once.
    Set<GoNamedSignatureOwner> reported = new ReferenceOpenHashSet<>();
    // A lambda cannot assign a local, so the stop flag lives in a one-element array; once it is
    // set the callback returns false and the walk halts.
    boolean[] stopped = {false};
    GoInheritorsSearch.processTypeSpec(parameters, implementation -> {
      GoNamedSignatureOwner inheritor = GoGotoUtil.getSameNamedMethodOfTypeSpec(method, implementation);
      // an interface that embeds this one lists the method itself
      if (inheritor == null || inheritor == method || !reported.add(inheritor)) return true;
      if (!processor.process(inheritor)) stopped[0] = true;
      return !stopped[0];
    }, interfaceSpec, interfaceType, Collections.singletonList(method), true);
  }
}
