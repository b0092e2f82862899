package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoAssignmentStatement extends GoStatement {
  @NotNull
  List<GoExpression> getExpressionList();

  @NotNull
  GoLeftHandExprList getLeftHandExprList();

  @NotNull
  GoAssignOp getAssignOp();

  /**
   * Deletes one of the assigned expressions with its value ("a, b = x, y" less b is "a = x"); the last one takes the
   * statement along.
   */
  default void deleteExpression(@NotNull GoExpression left) {
    List<GoExpression> lefts = getLeftHandExprList().getExpressionList();
    int index = lefts.indexOf(left);
    if (index < 0) return;
    if (lefts.size() == 1) {
      delete();
      return;
    }
    List<GoExpression> values = getExpressionList();
    if (values.size() == lefts.size()) GoVarSpec.deleteListItem(values.get(index));
    GoVarSpec.deleteListItem(left);
  }
}
