/*
 * Removes an unused Go parameter by rebuilding the enclosing function's signature through the
 * change-signature builder. First, addIndices collects the parameter indices to drop into an int
 * set. Then refactor keeps every parameter whose old index is not in that set and applies the
 * builder. Both helpers are static and package-visible, so other code can fill one set from
 * several elements and apply it in a single refactor call.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.refactor.changeSignature.GoChangeSignatureBuilder;
import com.selradex.refactor.changeSignature.GoParameterInfo;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInsight.intention.preview.IntentionPreviewUtils;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.Collections;
import java.util.List;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoDeleteUnusedParameterQuickFix extends LocalQuickFixOnPsiElement {

  @Nls
  @NotNull
  public static String getQuickFixName() {
    return GoBundle.message("go.fix.delete.unused.parameter.name");
  }

  public GoDeleteUnusedParameterQuickFix(@NotNull PsiElement parameter) {
    super(parameter);
  }

  @Override
  @NotNull
  public String getText() {
    return getQuickFixName();
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return getText();
  }

  /**
   * Returns false so the platform does not wrap invoke in a write action, because refactor starts
   * the change-signature run itself. Outside preview, that run goes through invokeAndWait.
   */
  @Override
  public boolean startInWriteAction() {
    return false;
  }

  /**
   * The whole file is made writable, not just the parameter, since the signature change rewrites
   * the surrounding declaration.
   */
  @NotNull
  @Override
  public PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    return currentFile;
  }

  /**
   * Uses the same lookup as addIndices. The search is non-strict, so startElement may itself be
   * the parameter declaration. The fix is offered only when an enclosing named signature owner
   * exists and has a signature.
   */
  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    var param = (GoParameterDeclaration)PsiTreeUtil.getParentOfType(startElement, GoParameterDeclaration.class, false);
    GoNamedSignatureOwner owner = PsiTreeUtil.getParentOfType(param, GoNamedSignatureOwner.class);
    return owner != null && owner.getSignature() != null;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    IntSet toDelete = new IntOpenHashSet();
    GoNamedSignatureOwner owner = addIndices(toDelete, startElement);
    refactor(toDelete, owner);
  }

  static @Nullable GoNamedSignatureOwner addIndices(@NotNull IntSet toDelete, @Nullable PsiElement startElement) {
    var param = (GoParameterDeclaration)PsiTreeUtil.getParentOfType(startElement, GoParameterDeclaration.class, false);
    GoNamedSignatureOwner owner = PsiTreeUtil.getParentOfType(param, GoNamedSignatureOwner.class);
    GoSignature signature = ObjectUtils.doIfNotNull(owner, o -> o.getSignature());
    if (signature == null) return null;

    // If the problem points at one name, such as b in (a, b int), only b is removed. If it points
    // at the declaration itself, every name in it, both a and b, is removed.
    var specificDef = ObjectUtils.tryCast(startElement, GoParamDefinition.class);
    List<GoParamDefinition> toDeleteDefs = specificDef != null ? Collections.singletonList(specificDef) : param.getParamDefinitionList();

    GoParameters signatureParameters = signature.getParameters();
    if (toDeleteDefs.isEmpty()) {
      // when param has no names
      toDelete.add(signatureParameters.getParameterDeclarationList().indexOf(param));
    }
    else {
      // Each name is turned into an index through the signature's parameters and added to the
      // shared set, so repeated indices collapse into one entry.
      StreamEx.of(toDeleteDefs).mapToInt(signatureParameters::getIndexOfDefinition).forEach(toDelete::add);
    }
    return owner;
  }

  /**
   * Returns without any change when the owner has no signature or no index was collected, so an
   * empty set never starts a refactoring.
   */
  static void refactor(@NotNull IntSet toDelete, @Nullable GoNamedSignatureOwner owner) {
    GoSignature signature = ObjectUtils.doIfNotNull(owner, o -> o.getSignature());
    if (signature == null || toDelete.isEmpty()) return;
    // Each parameter info carries its old index, and that old index is what the collected indices
    // are matched against. The surviving parameters keep their original order.
    List<GoParameterInfo> params = StreamEx.of(GoChangeSignatureBuilder.getParameters(signature))
      .filter(p -> !toDelete.contains(p.getOldIndex()))
      .toList();
    GoChangeSignatureBuilder refactoring = GoChangeSignatureBuilder.create(owner).withParameters(params);
    // In intention preview, only the primary declaration in the copied file is rewritten.
    // Otherwise the full refactoring runs through invokeAndWait, which blocks until it has run on
    // the UI thread.
    if (IntentionPreviewUtils.isIntentionPreviewActive()) refactoring.processPrimaryMethod();
    else ApplicationManager.getApplication().invokeAndWait(refactoring::run);
  }

  @Override
  public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull ProblemDescriptor previewDescriptor) {
    PsiElement startElement = previewDescriptor.getStartElement();
    // With no start element there is nothing to map into the copy, so an empty preview is
    // returned.
    if (startElement == null) return IntentionPreviewInfo.EMPTY;
    // The fix's own start element belongs to the real file. It is mapped to the matching element
    // in the preview copy, and a new fix built on that element is applied, so only the copy
    // changes and a diff is shown.
    PsiElement startElementInCopy = PsiTreeUtil.findSameElementInCopy(getStartElement(), startElement.getContainingFile());
    new GoDeleteUnusedParameterQuickFix(startElementInCopy).applyFix(project, previewDescriptor);
    return IntentionPreviewInfo.DIFF;
  }
}
