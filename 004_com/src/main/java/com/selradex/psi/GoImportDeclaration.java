package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoImportDeclaration extends GoCompositeElement {
  @NotNull
  List<GoImportSpec> getImportSpecList();

  @NotNull
  PsiElement getImport();

  @Nullable
  PsiElement getLparen();

  @Nullable
  PsiElement getRparen();

  /**
   * Adds a spec of the path, under the alias when one is given, before the anchor spec or else as the last one, and
   * returns it. A declaration without parentheses is first replaced by one with them, so the new spec's parent is
   * then another declaration.
   */
  @NotNull
  default GoImportSpec addImportSpec(@NotNull String path, @Nullable String alias, @Nullable GoImportSpec anchor) {
    GoImportDeclaration declaration = this;
    int anchorIndex = getImportSpecList().indexOf(anchor);
    if (getRparen() == null) {
      StringBuilder text = new StringBuilder("(\n");
      for (GoImportSpec spec : getImportSpecList()) text.append(spec.getText()).append("\n");
      declaration = (GoImportDeclaration)replace(
        com.selradex.psi.impl.GoElementFactory.createImportDeclaration(getProject(), text.append(")").toString()));
      if (anchorIndex >= 0) anchor = declaration.getImportSpecList().get(anchorIndex);
    }
    PsiElement before = anchor != null && anchor.isValid() && anchor.getParent() == declaration ? anchor : declaration.getRparen();
    PsiElement added = declaration.addBefore(com.selradex.psi.impl.GoElementFactory.createImportSpec(declaration, path, alias), before);
    declaration.addBefore(com.selradex.psi.impl.GoElementFactory.createNewLine(declaration.getProject()), before);
    return (GoImportSpec)added;
  }
}
