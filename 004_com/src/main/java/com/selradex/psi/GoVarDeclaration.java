package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoVarDeclaration extends GoVarOrConstDeclaration<GoVarSpec>, GoTopLevelDeclaration, StubBasedPsiElement<GoVarDeclarationStub> {
  @NotNull
  List<GoVarSpec> getVarSpecList();

  @NotNull
  PsiElement getVar();

  @Nullable
  PsiElement getLparen();

  @Nullable
  PsiElement getRparen();

  @NotNull List<GoVarSpec> getSpecList();

  /**
   * Adds the spec "name type = value" (type and value where given) before the anchor spec, or last; a declaration
   * without parentheses gets them. Returns the spec added.
   */
  @NotNull
  default GoVarSpec addSpec(@NotNull String name, @Nullable String type, @Nullable String value, @Nullable GoVarSpec anchor) {
    return com.selradex.psi.impl.GoPsiImplUtil.addSpec(this, name, type, value, anchor);
  }
}
