package com.selradex.psi.impl;

import com.selradex.psi.GoReferenceExpressionBase;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReferenceBase;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of the references of Go names, with the keys resolution is steered by: a file built for
 * analysis (a code fragment, a file made by the data-flow engine) carries the element it stands in
 * for as its substitution context, so names in it are resolved and typed as at that element.
 */
public abstract class GoReferenceBase<T extends GoReferenceExpressionBase> extends PsiPolyVariantReferenceBase<T> {
  /** On a file: the element whose context the file's names are resolved in. In a ResolveState: the same for one resolution. */
  public static final Key<PsiElement> SUBSTITUTION_CONTEXT = Key.create("go.substitution.context");
  /** On a file: it was built by the data-flow engine, which resolves it on its own terms. */
  public static final Key<Boolean> RESOLVE_FROM_DFA = Key.create("go.resolve.from.dfa");
  /** In a ResolveState: the name looked for, where it differs from the text of the reference. */
  public static final Key<String> ACTUAL_NAME = Key.create("go.actual.name");
  /** On an import spec: the elements found to use the imported package. */
  public static final Key<Set<PsiElement>> IMPORT_USERS = Key.create("go.import.users");

  protected GoReferenceBase(@NotNull T element, @Nullable TextRange range) {
    super(element, range);
  }

  /** The substitution context the file carries; null for an ordinary file. */
  @Nullable
  public static PsiElement getSubstitutionContext(@Nullable PsiFile file) {
    return file != null ? file.getUserData(SUBSTITUTION_CONTEXT) : null;
  }

  /** The substitution context of the element's file, or the element itself. */
  @NotNull
  public static PsiElement getSubstitutionContextOrSelf(@NotNull PsiElement element) {
    PsiElement context = getSubstitutionContext(element.getContainingFile());
    return context != null ? context : element;
  }
}
