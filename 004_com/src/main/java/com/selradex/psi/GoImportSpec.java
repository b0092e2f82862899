/*
 * Declares the PSI view of a single import spec, a named, stub-based element that holds a required
 * path literal and an optional '.' or identifier alias.
 */
package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoImportSpec extends GoNamedElement, StubBasedPsiElement<GoImportSpecStub> {
  @NotNull
  GoStringLiteral getStringLiteral();

  @Nullable
  PsiElement getDot();

  @Nullable
  PsiElement getIdentifier();

  /**
   * The boolean queries sort imports by kind: side-effect-only, C imports, dot imports and blank
   * ones.
   */
  boolean isForSideEffects();

  boolean isCImport();

  @NotNull String getPath();

  @Nullable String getAlias();

  boolean isDot();

  boolean isBlank();

  @Nullable String getLocalPackageName();

  /**
   * Returns a collection rather than one package, so a path may resolve to zero or several
   * packages.
   */
  @NotNull java.util.Collection<com.selradex.psi.impl.GoPackage> resolve(@NotNull com.intellij.psi.ResolveState state);
}
