/*
 * Reports list items that end a line inside brackets or braces without the trailing comma Go
 * requires there, and offers a quick fix that adds the comma. Two paths feed the holder. In the
 * first, parser error elements that follow the last item of a composite literal, parameter list or
 * argument list are matched by getElementAndMessage and fixed by MyAddCommaFix, which replaces the
 * error with a comma. In the second, type argument, type parameter and index lists are checked
 * from their closing bracket by checkTrailingComma and fixed by MyAddCommaAfterAnchorFix, which
 * types a comma into the document. Both paths highlight only the last character of the offending
 * element.
 */
package com.selradex.inspections;

import com.selradex.GoTypes;
import com.selradex.formatter.GoFormatterUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoBuiltinArgumentList;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeArguments;
import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Optional;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoMissingTrailingCommaInspection extends GoInspectionBase {
  @NotNull
  @Override
  protected PsiElementVisitor buildVisitor(@NotNull final GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitErrorElement(@NotNull PsiErrorElement o) {
        // A null result means the error is not a missing trailing comma in a recognised list, so
        // nothing is reported for it.
        Pair<PsiElement, GoInspectionMessage> elementAndMessage = getElementAndMessage(o);
        if (elementAndMessage != null) {
          PsiElement element = elementAndMessage.first;
          TextRange range = getRangeOfTheLastSymbol(element);
          // The problem is placed on the element before the error, not on the error itself.
          // MyAddCommaFix relies on this to find the error as that element's next sibling.
          holder.registerProblem(element, range, elementAndMessage.second, new MyAddCommaFix());
        }
      }

      @Override
      public void visitTypeArguments(@NotNull GoTypeArguments o) {
        checkTrailingComma(holder, o.getRbrack(), message("go.inspection.problem.need.trailing.comma.in.type.arguments.list"));
      }

      @Override
      public void visitTypeParameters(@NotNull GoTypeParameters o) {
        checkTrailingComma(holder, o.getRbrack(), message("go.inspection.problem.need.trailing.comma.in.type.parameters.list"));
      }

      @Override
      public void visitIndexOrSliceExpr(@NotNull GoIndexOrSliceExpr o) {
        // When the brackets hold the type arguments of a call or conversion, the type-argument
        // wording is used; a plain index gets the index-expression wording. The check itself is
        // the same in both cases.
        GoInspectionMessage errorMessage =
          GoPsiUtil.isCallOrConversionWithTypeInstantiation(o)
          ? message("go.inspection.problem.need.trailing.comma.in.type.arguments.list")
          : message("go.inspection.problem.need.trailing.comma.in.index.expression");

        checkTrailingComma(holder, o.getRbrack(), errorMessage);
      }
    };
  }

  @NotNull
  private static TextRange getRangeOfTheLastSymbol(PsiElement element) {
    int length = element.getTextLength();
    // The range is relative to the element. For a text length of 5 it is 4..5, the final
    // character; for length 1 it is 0..1, and for an empty element it is 0..0.
    TextRange range = length > 1 ? TextRange.create(length - 1, length) : TextRange.create(0, length);
    return range;
  }

  @Nullable
  private static Pair<PsiElement, GoInspectionMessage> getElementAndMessage(@NotNull PsiErrorElement error) {
    // Only an error that ends its line can stand for a comma missing before a line break; an error
    // in the middle of a line is some other syntax problem.
    if (!GoFormatterUtil.isLastElementOnLine(error)) return null;

    PsiElement prev = PsiTreeUtil.skipWhitespacesAndCommentsBackward(error);
    PsiElement next = PsiTreeUtil.skipWhitespacesAndCommentsForward(error);

    // With no neighbour on either side there is no list item to attach the problem to.
    if (next == null || prev == null) return null;

    PsiElement parent = error.getParent();
    IElementType nextType = next.getNode().getElementType();

    // In a composite literal, the item after the gap may be another element or the closing brace.
    if (parent instanceof GoLiteralValue && prev instanceof GoElement && (next instanceof GoElement || nextType == GoTypes.RBRACE)) {
      return Pair.create(prev, message("go.inspection.problem.need.trailing.comma.in.composite.literal"));
    }
    else if (parent instanceof GoParameters && prev instanceof GoParameterDeclaration && nextType == GoTypes.RPAREN) {
      return Pair.create(prev, message("go.inspection.problem.need.trailing.comma.in.parameter.list"));
    }
    else if (parent instanceof GoArgumentList && nextType == GoTypes.RPAREN &&
             (prev instanceof GoExpression || parent instanceof GoBuiltinArgumentList && prev instanceof GoType)) {
      // In a plain argument list the last item must be an expression. In a builtin argument list a
      // type is accepted as well.
      return Pair.create(prev, message("go.inspection.problem.need.trailing.comma.in.argument.list"));
    }

    return null;
  }

  private static void checkTrailingComma(
    @NotNull GoProblemsHolder holder,
    @Nullable PsiElement rightBracket,
    @NotNull GoInspectionMessage errorMessage
  ) {
    // Each of these ends as null, so nothing is reported: a null bracket, nothing before it, or a
    // leaf before it, since getLastChild of a leaf is null.
    PsiElement elementBefore =
      Optional
        .ofNullable(rightBracket)
        .map(PsiTreeUtil::skipWhitespacesAndCommentsBackward)
        .map(PsiElement::getLastChild)
        .orElse(null);

    // No trailing comma is needed here if a comma is already the last child, or if the list closes
    // on the same line as its last item.
    if (elementBefore != null && elementBefore.getNode().getElementType() != GoTypes.COMMA && GoPsiUtil.hasNewLineAfter(elementBefore)) {
      TextRange range = getRangeOfTheLastSymbol(elementBefore);
      holder.registerProblem(elementBefore, range, errorMessage, new MyAddCommaAfterAnchorFix(elementBefore));
    }
  }

  private static class MyAddCommaFix implements LocalQuickFix {
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getFamilyName() {
      return GoBundle.message("go.fix.add.comma.name");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement e = descriptor.getPsiElement();
      // The PSI may have changed since the problem was reported, so an invalidated element is left
      // alone.
      if (!e.isValid()) return;

      // The error element sits after the reported element, at the spot where the comma belongs. If
      // a reparse has removed it, there is nothing to replace.
      PsiErrorElement error = PsiTreeUtil.getNextSiblingOfType(e, PsiErrorElement.class);
      if (error == null) return;

      error.replace(GoElementFactory.createComma(project));
    }
  }

  private static class MyAddCommaAfterAnchorFix extends LocalQuickFixAndIntentionActionOnPsiElement {
    MyAddCommaAfterAnchorFix(@Nullable PsiElement anchor) {
      super(anchor);
    }

    @NotNull
    @Override
    public String getText() {
      return GoBundle.message("go.fix.add.comma.name");
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return GoBundle.message("go.fix.add.comma.name");
    }

    @Override
    public void invoke(@NotNull Project project,
                       @NotNull PsiFile psiFile,
                       @Nullable Editor editor,
                       @NotNull PsiElement startElement,
                       @NotNull PsiElement endElement) {
      // Without an editor there is no document to edit, so the fix does nothing. Otherwise the
      // comma is inserted right after the anchor's last character, and the PSI is rebuilt from the
      // changed text.
      Document document = editor != null ? editor.getDocument() : null;
      if (document != null) {
        document.insertString(startElement.getTextRange().getEndOffset(), ",");
      }
    }
  }
}
