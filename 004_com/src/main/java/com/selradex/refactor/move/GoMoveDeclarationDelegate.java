package com.selradex.refactor.move;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoTopLevelDeclaration;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.move.MoveCallback;
import com.intellij.refactoring.move.MoveHandlerDelegate;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The move refactoring of Go's top-level declarations: opens the dialog that moves them to another file or package, or
 * moves them to the target file when one is given.
 */
public final class GoMoveDeclarationDelegate extends MoveHandlerDelegate {
  /** The element is, or lies in, a top-level function, method, type, var or const declaration of a Go file. */
  public static boolean canBeMoved(@Nullable PsiElement element) {
    GoTopLevelDeclaration declaration = PsiTreeUtil.getNonStrictParentOfType(element, GoTopLevelDeclaration.class);
    return declaration != null && declaration.getParent() instanceof GoFile;
  }

  @Override
  public boolean canMove(PsiElement @NotNull [] elements, @Nullable PsiElement targetContainer, @Nullable PsiReference reference) {
    if (elements.length == 0) return false;
    // the dialog lists the declarations of one file
    PsiElement file = elements[0].getContainingFile();
    for (PsiElement element : elements) {
      if (!canBeMoved(element) || element.getContainingFile() != file) return false;
    }
    return true;
  }

  @Override
  public void doMove(@NotNull Project project,
                     PsiElement @NotNull [] elements,
                     @Nullable PsiElement targetContainer,
                     @Nullable MoveCallback callback) {
    if (targetContainer instanceof GoFile target && target.getContainingDirectory() != null) {
      // a target file is given: refused as the dialog's check refuses it, or the processor is set up as the dialog sets it
      // up for that file, and runs at once unless the conflicts the dialog lists stop it
      if (elements[0].getContainingFile() == target) {
        CommonRefactoringUtil.showErrorHint(project, null, GoBundle.message("go.refactoring.move.file.should.differ.validation.message"),
                                            RefactoringBundle.message("move.title"), null);
        return;
      }
      GoMoveDeclarationInfoModel model = new GoMoveDeclarationInfoModel(
        GoMoveDeclarationDialog.collectTopLevelDeclarationInfos((GoFile)elements[0].getContainingFile(), List.of(elements)));
      model.setDirectoryPath(target.getContainingDirectory().getVirtualFile().getPath());
      model.setFileName(FileUtil.getNameWithoutExtension(target.getName()));
      model.setPackageName(StringUtil.notNullize(target.getPackageName()));
      new GoMoveDeclarationProcessor(project, model, false) {
        @Override
        protected boolean preprocessUsages(@NotNull Ref<UsageInfo[]> refUsages) {
          return showConflicts(model.getDependencyGraph().getAllConflicts(), refUsages.get());
        }
      }.run();
    }
    else {
      new GoMoveDeclarationDialog(List.of(elements), project).show();
    }
    if (callback != null) callback.refactoringCompleted();
  }

  @Override
  public boolean tryToMove(@NotNull PsiElement element,
                           @NotNull Project project,
                           @Nullable DataContext dataContext,
                           @Nullable PsiReference reference,
                           @Nullable Editor editor) {
    // a reference to a declaration is not moved from the place it is used
    if (reference != null || !canBeMoved(element)) return false;
    doMove(project, new PsiElement[]{element}, null, null);
    return true;
  }
}
