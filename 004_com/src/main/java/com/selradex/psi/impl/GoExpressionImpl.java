/*
 * Abstract base for Go expression PSI nodes; its own behaviour is getGoType, which hands the type
 * computation, with the optional resolve state, to GoPsiImplUtil.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Base of the expression elements. */
public abstract class GoExpressionImpl extends GoCompositeElementImpl implements GoExpression {
  public GoExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public GoType getGoType(@Nullable ResolveState context) {
    return GoPsiImplUtil.getGoType(this, context);
  }
}
