/*
 * Quick fix that renames a Go named element through the IDE's rename refactoring rather than
 * editing text directly. invoke passes the element to doFix from RefactoringQuickFix, which works
 * with getElementToRefactor and the getHandler methods to run a rename.
 */
package com.selradex.quickfix;

import com.selradex.psi.GoNamedElement;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.codeInspection.RefactoringQuickFix;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.ide.IdeBundle;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.rename.RenameHandlerRegistry;
import com.intellij.refactoring.rename.inplace.MemberInplaceRenameHandler;
import com.intellij.usageView.UsageViewUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class GoRenameQuickFix extends LocalQuickFixOnPsiElement implements RefactoringQuickFix {
  /**
   * Caches the localized "Rename <type>" label per element type name; weak keys and values let
   * unused entries be collected, and computeIfAbsent rebuilds any that were.
   */
  private static final Map<String, @IntentionName String> TEXTS = ContainerUtil.createWeakKeyWeakValueMap();
  @IntentionName private final String myText;

  public GoRenameQuickFix(@NotNull GoNamedElement element) {
    super(element);
    String key = UsageViewUtil.getType(element);
    myText = TEXTS.computeIfAbsent(key, text -> IdeBundle.message("rename.0", text));
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile psiFile, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    doFix(startElement);
  }

  @NotNull
  @Override
  public String getFamilyName() {
    // Defers to the base class's getName(); that path must not lead back to getFamilyName or the
    // two calls would recurse.
    return getName();
  }

  @NotNull
  @Override
  public String getText() {
    return myText;
  }

  @Override
  public PsiElement getElementToRefactor(PsiElement element) {
    // The named element passed in is itself the rename target, so no lookup of an enclosing
    // declaration is done.
    return element;
  }

  @NotNull
  @Override
  public RefactoringActionHandler getHandler() {
    return new MemberInplaceRenameHandler();
  }

  @NotNull
  @Override
  public RefactoringActionHandler getHandler(@NotNull DataContext dataContext) {
    // A handler registered for this data context wins; otherwise the in-place member rename
    // handler from getHandler() is used.
    return Objects.requireNonNullElseGet(RenameHandlerRegistry.getInstance().getRenameHandler(dataContext), this::getHandler);
  }
}
