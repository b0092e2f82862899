/*
 * Quick fix that replaces a function declaration's signature with a new one that the element
 * factory creates from two empty text arguments. The text and the family name both come from the
 * same bundle message.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoSignature;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoEmptySignatureQuickFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  @Nls
  @NotNull
  public static String getQuickFixName() {
    return GoBundle.message("go.fix.empty.signature.name");
  }

  /**
   * The declaration becomes the fix's start element, which invoke receives back as startElement.
   */
  public GoEmptySignatureQuickFix(@NotNull GoFunctionDeclaration functionDeclaration) {
    super(functionDeclaration);
  }

  @NotNull
  @Override
  public String getText() {
    return getQuickFixName();
  }

  @NotNull
  @Override
  @Nls
  public String getFamilyName() {
    return getQuickFixName();
  }

  /**
   * The editor is never read, so the fix behaves the same when run from an inspection with a null
   * editor as when run as an intention.
   */
  @Override
  public void invoke(@NotNull Project project,
                     @NotNull PsiFile psiFile,
                     @Nullable("is null when called from inspection") Editor editor,
                     @NotNull PsiElement startElement,
                     @NotNull PsiElement endElement) {
    // The start element is cast rather than assumed. If it is not a function declaration, or the
    // declaration has no signature, invoke returns without changing anything.
    GoFunctionDeclaration functionDeclaration = ObjectUtils.tryCast(startElement, GoFunctionDeclaration.class);
    GoSignature signature = functionDeclaration != null ? functionDeclaration.getSignature() : null;
    if (signature == null) return;

    GoSignature newSignature = GoElementFactory.createFunctionSignatureFromText(project, "", "");
    // The old signature subtree is swapped in place for the freshly built one, so nothing from the
    // old signature is carried over.
    signature.replace(newSignature);
  }
}
