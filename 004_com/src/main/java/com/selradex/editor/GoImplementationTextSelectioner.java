/*
 * Picks the source range shown for a Go element in implementation views. Method specs keep their
 * own range. Variable or constant definitions widen to the enclosing var spec. Anything else
 * widens to its enclosing top-level declaration. Both offset methods read the start or end of that
 * one computed range.
 */
package com.selradex.editor;

import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoTopLevelDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarSpec;
import com.intellij.codeInsight.hint.ImplementationTextSelectioner;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

public final class GoImplementationTextSelectioner implements ImplementationTextSelectioner {
  @Override
  public int getTextStartOffset(@NotNull PsiElement element) {
    return getTextRange(element).getStartOffset();
  }

  @Override
  public int getTextEndOffset(@NotNull PsiElement element) {
    return getTextRange(element).getEndOffset();
  }

  private static @NotNull TextRange getTextRange(@NotNull PsiElement o) {
    if (o instanceof GoMethodSpec) {
      TextRange textRange = o.getTextRange();
      return textRange;
    }
    if (o instanceof GoVarOrConstDefinition) {
      GoVarSpec spec = PsiTreeUtil.getParentOfType(o, GoVarSpec.class);
      // When no enclosing var spec exists, the definition's own range is used instead.
      TextRange range = spec != null ? spec.getTextRange() : o.getTextRange();
      return range;
    }
    // With no enclosing top-level declaration, notNull falls back to the element itself.
    TextRange textRange = ObjectUtils.notNull(PsiTreeUtil.getParentOfType(o, GoTopLevelDeclaration.class), o).getTextRange();
    return textRange;
  }
}
