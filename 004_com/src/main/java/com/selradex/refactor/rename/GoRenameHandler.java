/*
 * Supports inplace renaming of Go named elements. isAvailable finds the element under the caret,
 * and createMemberRenamer builds a renamer that leaves comment references out of the inplace edit.
 * Its rename processor marks the usage view as a refactoring. For an unexported element from
 * another package, the processor also merges in usages local to the file being edited.
 */
package com.selradex.refactor.rename;

import com.selradex.comments.GoCommentReference;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.selradex.usages.GoUsageView;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.refactoring.rename.inplace.MemberInplaceRenameHandler;
import com.intellij.refactoring.rename.inplace.MemberInplaceRenamer;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.usages.UsageView;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoRenameHandler extends MemberInplaceRenameHandler {
  
  @Override
  protected boolean isAvailable(@Nullable PsiElement element, @NotNull Editor editor, @NotNull PsiFile file) {
    // Takes the token at the caret as context, used only when no element was passed in and a
    // completion lookup is open.
    PsiElement nameSuggestionContext = file.findElementAt(editor.getCaretModel().getOffset());
    // If nothing sits at the caret, such as at the very end of the file, it tries the character
    // before it; the offset check keeps this from asking for offset -1.
    if (nameSuggestionContext == null && editor.getCaretModel().getOffset() > 0) {
      nameSuggestionContext = file.findElementAt(editor.getCaretModel().getOffset() - 1);
    }
    // While a completion popup is active the element may be null, so the nearest enclosing named
    // element of the caret token is used instead.
    if (element == null && LookupManager.getActiveLookup(editor) != null) {
      element = PsiTreeUtil.getParentOfType(nameSuggestionContext, PsiNamedElement.class);
    }
    // Both the editor setting and a Go named element are required; a null element fails the
    // instanceof check and turns the action off.
    return editor.getSettings().isVariableInplaceRenameEnabled() && element instanceof GoNamedElement;
  }

  @NotNull
  @Override
  protected MemberInplaceRenamer createMemberRenamer(@NotNull PsiElement element,
                                                     @NotNull PsiNameIdentifierOwner elementToRename,
                                                     @NotNull Editor editor) {
    return new MemberInplaceRenamer(elementToRename, element, editor) {
      @Override
      protected boolean acceptReference(PsiReference reference) {
        // Comment references are skipped, so mentions of the name inside comments are not edited
        // inplace.
        return !(reference instanceof GoCommentReference);
      }

      @Override
      protected RenameProcessor createRenameProcessor(PsiElement element, String newName) {
        return new MyRenameProcessor(element, newName) {
          @Override
          protected void customizeUsagesView(@NotNull UsageViewDescriptor viewDescriptor, @NotNull UsageView usageView) {
            super.customizeUsagesView(viewDescriptor, usageView);
            GoUsageView.markAsRefactoring(usageView);
          }

          @NotNull
          @Override
          public UsageInfo[] findUsages() {
            // The file that holds the rename scope is the file searched for extra local usages.
            PsiFile currentFile = myScope.getContainingFile();
            if (element instanceof GoNamedElement) {
              GoNamedElement namedElement = (GoNamedElement)element;
              // unexported elements of another package: also collect usages local to the current file
              if (GoPsiUtil.isUnexportedAndFromOtherPackage(namedElement, currentFile)) {
                // Local usages come first, and the default search results are added into the same
                // set before it is turned into an array.
                Set<UsageInfo> usages = GoRefactoringUtil.findLocalUsages(namedElement, myOldName, currentFile);
                ContainerUtil.addAll(usages, super.findUsages());
                return usages.toArray(UsageInfo.EMPTY_ARRAY);
              }
            }
            // Any other element, or an exported or same-package one, gets the default usage search
            // only.
            return super.findUsages();
          }
        };
      }
    };
  }
}
