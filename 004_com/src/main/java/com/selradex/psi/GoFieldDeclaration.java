/*
 * One line of a struct's field list: named fields sharing a type, or one embedded field, plus an
 * optional tag. It is stub-backed.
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

public interface GoFieldDeclaration extends GoCompositeElement, StubBasedPsiElement<GoFieldDeclarationStub> {
  @Nullable
  GoAnonymousFieldDefinition getAnonymousFieldDefinition();

  @NotNull
  List<GoFieldDefinition> getFieldDefinitionList();

  /**
   * The string literal after the type, such as `json:"name"`. It is null when no tag is written.
   */
  @Nullable
  GoTag getTag();

  @Nullable
  GoType getType();

  @Nullable String getTagText();
}
