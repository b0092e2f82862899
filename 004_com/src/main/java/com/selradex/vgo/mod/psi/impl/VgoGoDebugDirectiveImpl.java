/*
 * PSI wrapper for a godebug directive node, exposing its key-value entries, optional parentheses
 * and required godebug keyword by looking up children of the wrapped tree. The two accept methods
 * route Vgo visitors to visitGoDebugDirective and hand any other visitor to the generic element
 * handling.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoGoDebugDirective;
import com.selradex.vgo.mod.psi.VgoKeyValue;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoGoDebugDirectiveImpl extends ASTWrapperPsiElement implements VgoGoDebugDirective {

  public VgoGoDebugDirectiveImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitGoDebugDirective(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A visitor that is not a VgoVisitor gets the default PsiElement behaviour from the
    // superclass.
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<VgoKeyValue> getKeyValueList() {
    // Only direct children are returned, in tree order; the list is empty when the directive has
    // no entries.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, VgoKeyValue.class);
  }

  @Override
  @Nullable
  public PsiElement getLparen() {
    return findChildByType(VgoTypes.LPAREN);
  }

  @Override
  @Nullable
  public PsiElement getRparen() {
    return findChildByType(VgoTypes.RPAREN);
  }

  @Override
  @NotNull
  public PsiElement getGodebug() {
    // notNullChild treats a missing godebug keyword as an error instead of returning null.
    return notNullChild(findChildByType(VgoTypes.GODEBUG));
  }

}
