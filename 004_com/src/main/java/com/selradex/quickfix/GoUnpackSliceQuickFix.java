package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Passes a slice to a variadic parameter as the whole variadic list, {@code f(a, s...)}: offered where the last
 * argument is a slice of the variadic parameter's element type and stands in the variadic position.
 */
public class GoUnpackSliceQuickFix extends LocalQuickFixAndIntentionActionOnPsiElement {

  public GoUnpackSliceQuickFix(@NotNull GoCallExpr call) {
    super(call);
  }

  @Override
  public @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.unpack.slice");
  }

  /** Adds the fix to the list where it is available on its call. */
  public void addIfAvailable(@NotNull List<LocalQuickFix> fixes) {
    PsiElement element = getStartElement();
    if (element != null && isAvailable(element.getProject(), element.getContainingFile(), element, element)) fixes.add(this);
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    return startElement instanceof GoCallExpr call && getSliceArgument(call) != null;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile psiFile, @Nullable Editor editor,
                     @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    if (!(startElement instanceof GoCallExpr call)) return;
    GoExpression argument = getSliceArgument(call);
    if (argument == null) return;
    String text = call.getText();
    int end = argument.getTextRange().getEndOffset() - call.getTextRange().getStartOffset();
    call.replace(GoElementFactory.createExpression(project, text.substring(0, end) + "..." + text.substring(end)));
  }

  /** The last argument when it can be spread into the callee's variadic parameter, else null. */
  private static @Nullable GoExpression getSliceArgument(@NotNull GoCallExpr call) {
    GoArgumentList arguments = call.getArgumentList();
    if (arguments.getTripleDot() != null) return null;
    GoSignatureOwner callee = GoPsiImplUtil.resolveCall(call);
    GoSignature signature = callee != null ? callee.getSignature() : null;
    GoParameters parameters = signature != null ? signature.getParameters() : null;
    GoParameterDeclaration last = parameters != null ? ContainerUtil.getLastItem(parameters.getParameterDeclarationList()) : null;
    if (last == null || last.getTripleDot() == null) return null;
    List<GoExpression> expressions = arguments.getExpressionList();
    // the slice must stand alone in the variadic position: one argument per parameter before it
    if (expressions.isEmpty() || expressions.size() != parameters.getParameterCount()) return null;
    GoExpression argument = ContainerUtil.getLastItem(expressions);
    GoType argumentType = argument.getGoUnderlyingType(null);
    if (!(argumentType instanceof GoArrayOrSliceType slice) || slice.isArray()) return null;
    return GoTypeUtil.identical(slice.getType(), last.getType(), call) ? argument : null;
  }
}
