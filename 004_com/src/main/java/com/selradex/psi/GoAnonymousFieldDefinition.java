/*
 * Struct field declared by its type alone, an embedded field, kept in stubs. Its name comes from
 * the type it embeds.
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

public interface GoAnonymousFieldDefinition extends GoNamedElement, StubBasedPsiElement<GoAnonymousFieldDefinitionStub> {
  @NotNull
  GoType getType();

  @Nullable GoTypeReferenceExpression getTypeReferenceExpression();

  /** The embedded type as written, without parentheses and the '*' of a pointer: "[]int" of "*([]int)". */
  @NotNull
  default GoType getRawType() {
    GoType type = com.selradex.psi.impl.GoPsiImplUtil.unwrapGoParType(getType());
    // Removes one pointer level and then the parentheses inside it. For "*(T)", the outer
    // parentheses go first, then the '*', then "(T)" becomes "T".
    if (type instanceof GoPointerType pointer) type = com.selradex.psi.impl.GoPsiImplUtil.unwrapGoParType(pointer.getType());
    // Falls back to the declared type when unwrapping yields null, so the result stays not null.
    return type != null ? type : getType();
  }
}
