/*
 * Reports Go compile errors as an annotator. For each element the platform passes in, annotate
 * wraps the holder in one GoAnnotationHolder and builds the full list of checkers. It then lets
 * each checker visit the element. The specification checkers write to that holder directly. The
 * older inspections write through a GoAnnotationHolderAdapter over the same holder, so both kinds
 * end up in the same annotation session. Nothing is kept between calls, because the checkers are
 * built anew for every element.
 */
package com.selradex.highlighting;

import com.selradex.highlighting.errors.GoAddressOperatorsSpecChecker;
import com.selradex.highlighting.errors.GoCallExpressionSpecChecker;
import com.selradex.highlighting.errors.GoConstraintTermSpecChecker;
import com.selradex.highlighting.errors.GoLabelScopesSpecChecker;
import com.selradex.highlighting.errors.GoAssignmentStatementSpecChecker;
import com.selradex.highlighting.errors.GoConstDeclarationSpecChecker;
import com.selradex.highlighting.errors.GoSelectStatementSpecChecker;
import com.selradex.highlighting.errors.GoShortVariableDeclarationSpecChecker;
import com.selradex.highlighting.errors.GoVariableDeclarationSpecChecker;
import com.selradex.highlighting.errors.GoForStatementSpecChecker;
import com.selradex.highlighting.legacyErrorInspections.GoFunctionCallInspection;
import com.selradex.highlighting.errors.GoNumericLiteralSpecChecker;
import com.selradex.highlighting.errors.GoTypeAliasesSpecChecker;
import com.selradex.highlighting.errors.GoSpecCheckerBase;
import com.selradex.highlighting.errors.GoStringLiteralSpecChecker;
import com.selradex.highlighting.errors.GoStructTypeSpecChecker;
import com.selradex.highlighting.errors.GoTypeDeclarationsSpecChecker;
import com.selradex.highlighting.legacyErrorInspections.GoDuplicateCaseInspection;
import com.selradex.highlighting.legacyErrorInspections.GoExplicitDereferenceRequiredInspection;
import com.selradex.highlighting.legacyErrorInspections.GoImpossibleTypeAssertionInspection;
import com.selradex.highlighting.legacyErrorInspections.GoInvalidTildeInspection;
import com.selradex.highlighting.legacyErrorInspections.GoRecursiveTypeInspection;
import com.selradex.highlighting.legacyErrorInspections.GoUnusedVariableInspection;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reports the compile errors of a Go file: runs each check of the specification's rules ({@link GoSpecCheckerBase})
 * and each of the older checks that report through a {@code GoProblemsHolder} on every element, as error
 * annotations.
 */
public final class GoSpecChecksAnnotator implements Annotator {
  /**
   * Does nothing outside Go files. Otherwise it runs all checkers on the one element in list
   * order, so annotations are made in that order.
   */
  @Override
  public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
    // The file is taken from the annotation session. A non-Go file, or a Go file that
    // GoInspectionBase.shouldProcessFile rejects, gets no annotations at all.
    PsiFile file = holder.getCurrentAnnotationSession().getFile();
    if (!(file instanceof GoFile) || !GoInspectionBase.shouldProcessFile((GoFile)file)) return;
    // One wrapper per call is shared by both checker kinds: directly by the specification checkers
    // and through the adapter by the older inspections.
    GoAnnotationHolder goHolder = new GoAnnotationHolder(holder);
    // A fresh set of checkers is built on every call, so no checker carries state from one element
    // to the next. The cost is one object per checker per element.
    for (GoVisitor checker : checkers(goHolder, new GoAnnotationHolderAdapter(goHolder))) {
      // accept calls the checker's visit method for the element's type, so each checker reports
      // only on the kinds of element it overrides.
      element.accept(checker);
    }
  }

  /** The checks, reporting to the holder (the older ones through the adapter). */
  @NotNull
  private static List<GoVisitor> checkers(@NotNull GoAnnotationHolder holder, @NotNull GoAnnotationHolderAdapter adapter) {
    // The list is immutable. It holds 21 specification checkers that take the holder, followed by
    // 16 older inspections that take the adapter. A new check is added by appending it here with
    // the argument its constructor accepts. Its place in the list sets when it visits each element
    // relative to the others.
    return List.of(
      new GoStringLiteralSpecChecker(holder),
      new GoTypeDeclarationsSpecChecker(holder),
      new GoConstraintTermSpecChecker(holder),
      new GoAddressOperatorsSpecChecker(holder),
      new GoCallExpressionSpecChecker(holder),
      new GoStructTypeSpecChecker(holder),
      new GoLabelScopesSpecChecker(holder),
      new GoTypeAliasesSpecChecker(holder),
      new GoNumericLiteralSpecChecker(holder),
      new GoAssignmentStatementSpecChecker(holder),
      new GoConstDeclarationSpecChecker(holder),
      new GoSelectStatementSpecChecker(holder),
      new GoShortVariableDeclarationSpecChecker(holder),
      new GoVariableDeclarationSpecChecker(holder),
      new GoForStatementSpecChecker(holder),
      new com.selradex.highlighting.errors.GoBuildDirectiveSpecChecker(holder),
      new com.selradex.highlighting.errors.GoInterfaceTypeSpecChecker(holder),
      new com.selradex.highlighting.errors.GoMethodExpressionSpecChecker(holder),
      new com.selradex.highlighting.errors.GoTypeInferenceSpecChecker(holder),
      new com.selradex.highlighting.errors.GoTypeParametersSpecChecker(holder),
      new com.selradex.highlighting.errors.GoInstantiationSpecChecker(holder),
      new com.selradex.highlighting.legacyErrorInspections.GoDuplicateInspection(adapter),
      new com.selradex.highlighting.legacyErrorInspections.GoInvalidCompositeLiteralInspection(adapter),
      new GoInvalidTildeInspection(adapter),
      new GoImpossibleTypeAssertionInspection(adapter),
      new GoExplicitDereferenceRequiredInspection(adapter),
      new GoRecursiveTypeInspection(adapter),
      new GoDuplicateCaseInspection(adapter),
      new GoUnusedVariableInspection(adapter),
      new GoFunctionCallInspection(adapter),
      new com.selradex.highlighting.legacyErrorInspections.GoTypesCompatibilityInspection(adapter),
      new com.selradex.highlighting.legacyErrorInspections.GoInvalidExpressionConversionInspection(adapter),
      new com.selradex.highlighting.legacyErrorInspections.GoInvalidIndexOrSliceExpressionInspection(adapter),
      new com.selradex.highlighting.legacyErrorInspections.GoBinaryAndUnaryExpressionTypesCompatibilityInspection(adapter),
      new com.selradex.highlighting.legacyErrorInspections.GoInvalidReceiverTypeInspection(adapter),
      new com.selradex.highlighting.legacyErrorInspections.GoUnusedImportInspection(adapter),
      new com.selradex.highlighting.legacyErrorInspections.GoTestSignaturesInspection(adapter)
    );
  }
}
