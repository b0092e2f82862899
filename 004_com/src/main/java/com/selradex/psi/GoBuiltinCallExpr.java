package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoBuiltinCallExpr extends GoCallLikeExpr {
  @Nullable
  GoBuiltinArgumentList getBuiltinArgumentList();

  @NotNull
  GoReferenceExpression getReferenceExpression();

  /** The called builtin's name. */
  @Override
  @NotNull
  default GoExpression getExpression() {
    return getReferenceExpression();
  }

  /** Whether the name calls the builtin itself, not a declaration of the same name that hides it. */
  default boolean isTrulyBuiltin() {
    PsiElement target = getReferenceExpression().resolve();
    return target == null || GoPsiImplUtil.isBuiltinFile(target.getContainingFile());
  }
}
