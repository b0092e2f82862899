/*
 * A struct type node: the struct keyword is required and the braces are optional, while the fields
 * come both as declaration nodes and, through getFieldDefinitions, as named elements.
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

public interface GoStructType extends GoCompositeType {
  @NotNull
  List<GoFieldDeclaration> getFieldDeclarationList();

  @NotNull
  PsiElement getStruct();

  @Nullable
  PsiElement getLbrace();

  @Nullable
  PsiElement getRbrace();

  @NotNull List<GoNamedElement> getFieldDefinitions();

  /** The methods promoted from the embedded fields. */
  @NotNull List<GoNamedSignatureOwner> getAllMethods();

  /**
   * This overload takes a context element, which may be null; the no-argument form carries no
   * context.
   */
  @NotNull List<GoNamedSignatureOwner> getAllMethods(@Nullable PsiElement context);
}
