/*
 * PSI view of the module directive: the module keyword followed by a name written as an
 * identifier, a string or a raw string. It is stub-based, so VgoFile can read the name without
 * parsing, and it is a named element that can be renamed.
 */
package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.psi.impl.VgoOnlyModFileDirective;
import com.selradex.vgo.mod.psi.stub.VgoModuleDirectiveStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VgoModuleDirective extends VgoOnlyModFileDirective, PsiNameIdentifierOwner, StubBasedPsiElement<VgoModuleDirectiveStub> {

  @Nullable
  PsiElement getRawString();

  /**
   * Only one of getIdentifier, getString and getRawString is expected to carry the name. Each
   * returns null when that form is absent.
   */
  @Nullable
  PsiElement getIdentifier();

  @NotNull
  PsiElement getModule();

  @Nullable
  PsiElement getString();

  @Override
  @Nullable
  String getName();

  /**
   * Declared nullable, so a rename may produce no new element.
   */
  @Nullable
  @Override
  PsiNamedElement setName(@NotNull String newName);

  @Nullable
  @Override
  PsiElement getNameIdentifier();

  @Override
  int getTextOffset();

  /**
   * Returns the name token, either the identifier or the string form, and null when neither is
   * present.
   */
  @Nullable
  PsiElement getIdentifierOrString();

}
