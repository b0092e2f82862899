package com.selradex.intentions;

import com.selradex.GoTypes;
import com.selradex.psi.GoReferenceExpressionBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

/** Importing a package with the "." alias: its names are then used without the package qualifier. */
public final class GoAddDotImportAliasIntention {
  private GoAddDotImportAliasIntention() {
  }

  /** Drops the package qualifier the reference is ("fmt" of "fmt.Println") with its dot, leaving "Println". */
  public static void removeQualifier(@Nullable PsiReference reference) {
    PsiElement qualifier = reference != null ? reference.getElement() : null;
    if (qualifier == null || !(qualifier.getParent() instanceof GoReferenceExpressionBase qualified) ||
        qualified.getQualifier() != qualifier) {
      return;
    }
    PsiElement dot = PsiTreeUtil.skipWhitespacesAndCommentsForward(qualifier);
    if (dot != null && dot.getNode().getElementType() == GoTypes.DOT) {
      qualified.deleteChildRange(qualifier, dot);
    }
  }
}
