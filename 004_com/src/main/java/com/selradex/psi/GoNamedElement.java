package com.selradex.psi;

import com.intellij.navigation.NavigationItem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;

import org.jetbrains.annotations.Nullable;

/** A declaration that introduces a name: a variable, constant, type, function, field, label… */
public interface GoNamedElement extends GoCompositeElement, GoTypeOwner, PsiNameIdentifierOwner, NavigationItem {
  /** Exported, i.e. the name starts with an upper-case letter. */
  boolean isPublic();

  /** The blank identifier "_". */
  boolean isBlank();

  @Nullable
  PsiElement getIdentifier();

  /** The package-qualified name, e.g. "fmt.Println"; null outside a package. */
  @Nullable
  String getQualifiedName();

  /** Whether a "Deprecated:" paragraph documents the declaration. */
  boolean isDeprecated();

  /** The type written beside the name in its declaration ("int" of "x, y int"); null where none is. */
  @Nullable
  default GoType findSiblingType() { return com.selradex.psi.impl.GoPsiImplUtil.findSiblingType(this); }

  /** The Go file that declares the name. */
  @Override
  GoFile getContainingFile();
}
