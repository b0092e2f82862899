/*
 * Offers to export a Go declaration by capitalizing its name when the caret is on that name. Both
 * availability and the action resolve the declaration through getParent, which steps over a
 * GoSpecType wrapper. The real action runs a RenameProcessor so references change too, while the
 * preview only renames the declaration inside the preview copy of the file.
 */
package com.selradex.intentions;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.refactor.GoNamesValidator;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoExportIntention extends GoBaseIntentionAction implements GoBulbCustomizerIntentionAction {
  @Override
  public boolean startInWriteAction() {
    // Returning false means invoke runs outside an enclosing write action, and the RenameProcessor
    // makes its own changes.
    return false;
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.intention.export.name");
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getText() {
    return GoBundle.message("go.intention.export.name");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement o) {
    if (getParent(o) instanceof GoNamedElement && GoPsiUtil.isExportable(project, (GoNamedElement)getParent(o))) {
      // Requires the caret element to be the declaration's name identifier itself, not another
      // token inside the declaration.
      if (((GoNamedElement)getParent(o)).getNameIdentifier() != o) return false;
      String name = ((GoNamedElement)getParent(o)).getName();
      // Drops names that cannot be capitalized, such as one that already starts with an uppercase
      // letter; "foo" passes and becomes "Foo".
      if (!StringUtil.canBeCapitalized(name)) return false;
      String newName = StringUtil.capitalize(name);
      // The capitalized name must still pass the Go identifier check before the intention is
      // offered.
      return GoNamesValidator.INSTANCE.isIdentifier(newName, project);
    }
    return false;
  }

  private static @Nullable PsiElement getParent(@NotNull PsiElement o) {
    PsiElement parent = o.getParent();
    // A type spec's identifier sits under a GoSpecType, so the named element is one level higher.
    return parent instanceof GoSpecType ? parent.getParent() : parent;
  }

  @Override
  public void invoke(@NotNull final Project project, @NotNull Editor editor, @NotNull PsiElement o) throws IncorrectOperationException {
    PsiElement parent = getParent(o);
    if (parent instanceof GoNamedElement) {
      String name = ((GoNamedElement)parent).getName();
      if (name == null) return;
      String newName = StringUtil.capitalize(name);
      // The two false flags leave comments and plain text occurrences out of the rename.
      RenameProcessor processor = new RenameProcessor(project, parent, newName, false, false);
      processor.run();
    }
  }

  @Override
  public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile psiFile) {
    // The preview works on a copy of the file, so the caret element is first mapped into that
    // copy.
    PsiElement element = PsiTreeUtil.findSameElementInCopy(getElement(editor, psiFile), psiFile);
    if (element == null) return IntentionPreviewInfo.EMPTY;
    PsiElement parent = getParent(element);
    if (parent instanceof GoNamedElement) {
      String name = ((GoNamedElement)parent).getName();
      if (name == null) return IntentionPreviewInfo.EMPTY;
      String newName = StringUtil.capitalize(name);
      ((GoNamedElement)parent).setName(newName);
      return IntentionPreviewInfo.DIFF;
    }
    return IntentionPreviewInfo.EMPTY;
  }
}
