package com.selradex.quickfix;

import com.selradex.GoTypes;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeCaseClause;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Drops an interface no value of the switched type can have from a case of a type switch: the type and its comma
 * when the case lists others too, the whole case when it is the only one.
 */
public final class GoDeleteImpossibleAssertedInterfaceInClauseQuickFix implements LocalQuickFix {
  private final GoTypeCaseClause myClause;
  private final GoType myType;
  private final int myTypesInClause;

  public GoDeleteImpossibleAssertedInterfaceInClauseQuickFix(@NotNull GoTypeCaseClause clause, @NotNull GoType type, int typesInClause) {
    myClause = clause;
    myType = type;
    myTypesInClause = typesInClause;
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.delete.impossible.asserted.interface.name");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    if (!myClause.isValid() || !myType.isValid()) return;
    if (myTypesInClause <= 1) {
      myClause.delete();
      return;
    }
    // the comma after the type, or before it for the last one of the list
    PsiElement comma = neighbourComma(myType, true);
    if (comma == null) comma = neighbourComma(myType, false);
    if (comma != null) comma.delete();
    myType.delete();
  }

  private static PsiElement neighbourComma(@NotNull PsiElement element, boolean forward) {
    PsiElement e = forward ? element.getNextSibling() : element.getPrevSibling();
    while (e instanceof PsiWhiteSpace) e = forward ? e.getNextSibling() : e.getPrevSibling();
    return e != null && e.getNode().getElementType() == GoTypes.COMMA ? e : null;
  }
}
