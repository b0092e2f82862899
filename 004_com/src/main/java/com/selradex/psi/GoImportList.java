package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoImportList extends GoCompositeElement {
  @NotNull
  List<GoImportDeclaration> getImportDeclarationList();

  /** Adds an import of the path to the file of this list, under the alias when one is given. */
  @NotNull
  default GoImportSpec addImport(@NotNull String path, @Nullable String alias) {
    return ((GoFile)getContainingFile()).addImport(path, alias);
  }
}
