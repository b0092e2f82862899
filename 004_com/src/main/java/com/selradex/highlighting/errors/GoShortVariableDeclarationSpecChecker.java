/*
 * Checks Go short variable declarations (:=). Three rules are enforced: the names and values must
 * match in count, the statement must introduce at least one new variable, and no name on the left
 * may resolve to a constant. checkVarSpec and checkNoNewVarsInShortVarDeclaration are static and
 * take the holder explicitly, so the select checker can apply the same rules to := receive
 * clauses. visitShortVarDeclaration builds the resolve state from the declaration's substitution
 * context before running the count check.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.quickfix.GoReplaceWithAssignmentStatementQuickFix;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoShortVariableDeclarationSpecChecker extends GoSpecCheckerBase {
  public GoShortVariableDeclarationSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  public void visitShortVarDeclaration(@NotNull GoShortVarDeclaration o) {
    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(o);
    ResolveState state = GoPsiImplUtil.createContextOnElement(context);
    checkVarSpec(o, o.getDefinitionList(), o.getExpressionList(), myHolder, state);
    checkReassignmentOfConstant(o);
  }

  public static void checkVarSpec(@NotNull GoVarSpec varSpec,
                                  @NotNull List<GoVarDefinition> left,
                                  @NotNull List<GoExpression> right,
                                  @NotNull GoAnnotationHolder holder,
                                  @Nullable ResolveState state) {
    GoSpecCheckerUtil.checkAssignmentCountMismatch(varSpec, left, right, holder, state);
    checkNoNewVarsInShortVarDeclaration(varSpec, holder);
  }

  /**
   * A name whose reference resolves to a constant declaration is reported, and each such name gets
   * its own error.
   */
  private void checkReassignmentOfConstant(@NotNull GoShortVarDeclaration o) {
    o.getVarDefinitionList().forEach(
      (varDefinition) -> {
        PsiReference reference = varDefinition.getReference();
        PsiElement resolve = reference != null ? reference.resolve() : null;
        if (resolve instanceof GoConstDefinition) {
          myHolder.newErrorAnnotation(varDefinition, GoInspectionMessageWithI18n.message("go.error.annotator.cannot.reassign.a.constant")).create();
        }
      }
    );
  }

  public static void checkNoNewVarsInShortVarDeclaration(@NotNull GoVarSpec varSpec, @NotNull GoAnnotationHolder holder) {
    List<GoVarDefinition> list = varSpec.getVarDefinitionList();
    GoVarDefinition firstVar = ContainerUtil.getFirstItem(list);
    GoVarDefinition lastVar = ContainerUtil.getLastItem(list);
    // When the list is empty both ends are null and nothing is reported.
    if (firstVar == null || lastVar == null) {
      return;
    }
    if (GoInspectionUtil.hasNoNewVariables(list)) {
      // The range runs from the first name's start to the last name's end. With a at offset 10 and
      // b at offset 13 (length 1), it covers 10 to 14, which spans just the names and not the :=
      // or the values.
      TextRange range = TextRange.create(firstVar.getTextOffset(), lastVar.getTextOffset() + lastVar.getTextLength());
      GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.error.annotator.no.new.variables");
      // The fix that turns the statement into a plain assignment is attached through withQuickFix,
      // using the same range and message as the error.
      withQuickFix(holder.newErrorAnnotation(range, message), new GoReplaceWithAssignmentStatementQuickFix(), varSpec, range, message).create();
    }
  }
}
