/*
 * Backs the move dialog for top-level Go declarations, whose target is a file name in a chosen
 * directory. getDeclarationInfos lists every movable named declaration of the source file and
 * pre-checks the selected ones. Those infos become the model that getRefactoringProcessor hands to
 * the move processor, together with the open-in-editor choice. getFilesInDirectory proposes target
 * file names, and doValidateAll rejects a target that already holds one of the moved declarations.
 */
package com.selradex.refactor.move;

import com.selradex.execution.testing.GoTestFinder;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoNamedElement;
import com.selradex.refactor.ui.GoDeclarationInfo;
import com.selradex.refactor.ui.GoRefactoringDialogWithDeclarations;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.google.common.annotations.VisibleForTesting;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.JComponent;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

@ApiStatus.Internal
public class GoMoveDeclarationDialog extends GoRefactoringDialogWithDeclarations<GoMoveDeclarationInfoModel> {
  /**
   * Only this constructor calls init(); the test-only constructor below skips it.
   */
  GoMoveDeclarationDialog(@NotNull Collection<PsiElement> declarations, @NotNull Project project) {
    super(declarations, project);
    init();
  }

  @TestOnly
  public GoMoveDeclarationDialog(@NotNull Collection<PsiElement> declarations,
                                 @NotNull Project project,
                                 @NotNull String protocol) {
    super(declarations, project, protocol);
  }

  @Override
  protected @NotNull String getRefactoringName() {
    return RefactoringBundle.message("move.title");
  }

  @Override
  protected @NotNull List<GoDeclarationInfo> getDeclarationInfos() {
    // Only the first declaration's file is scanned. requireNonNull throws on an empty selection,
    // and the cast throws if that file is not a Go file.
    PsiElement firstDeclaration = ContainerUtil.getFirstItem(myDeclarations);
    PsiFile file = Objects.requireNonNull(firstDeclaration).getContainingFile();
    GoFile goFile = (GoFile)Objects.requireNonNull(file);
    return collectTopLevelDeclarationInfos(goFile, myDeclarations);
  }

  @VisibleForTesting
  public static @NotNull List<GoDeclarationInfo> collectTopLevelDeclarationInfos(@NotNull GoFile file,
                                                                                 @NotNull Collection<PsiElement> declarations) {
    List<GoDeclarationInfo> result = new ArrayList<>();
    // Only direct children of the file are visited, in source order, so the dialog lists
    // declarations in file order.
    for (PsiElement element = file.getFirstChild(); element != null; element = element.getNextSibling()) {
      if (!(element instanceof GoCompositeElement)) continue;
      if (!GoMoveDeclarationDelegate.canBeMoved(element)) continue;

      for (GoNamedElement declaration : GoRefactoringUtil.collectNamedElements((GoCompositeElement)element)) {
        GoDeclarationInfo info = new GoDeclarationInfo(declaration);
        // An entry is pre-checked when a selected element is the declaration itself or encloses it
        // (isAncestor with strict false). For example, selecting a whole var block checks every
        // name it declares.
        info.setChecked(ContainerUtil.exists(declarations, e -> PsiTreeUtil.isAncestor(e, declaration, false)));
        result.add(info);
      }
    }
    return result;
  }

  @Override
  @VisibleForTesting
  public List<String> getFilesInDirectory(@NotNull PsiDirectory directory) {
    // Files that already contain moved declarations are left out of the suggestions, matching the
    // rule enforced in doValidateAll.
    Set<PsiFile> containingFiles = StreamEx.of(myDeclarations).map(PsiElement::getContainingFile).toSet();
    // Test mode is on if at least one source file is a test file.
    boolean testMode = ContainerUtil.or(containingFiles, GoTestFinder::isTestFile);
    StreamEx<PsiFile> files = StreamEx.of(directory.getFiles()).remove(containingFiles::contains);
    if (!testMode) {
      // offer test files only when some moved declaration comes from a test file
      files = files.filter(file -> !GoTestFinder.isTestFile(file));
    }
    // Only Go files remain, reported without extension, so "util.go" is suggested as "util".
    return files.select(GoFile.class)
      .map(PsiFileImpl::getName).map(FileUtil::getNameWithoutExtension).toList();
  }

  @Override
  protected @NotNull List<ValidationInfo> doValidateAll() {
    List<ValidationInfo> result = super.doValidateAll();
    // If the base validation already flagged the file field, its message is kept and this check is
    // skipped, so the field gets at most one error here.
    if (ContainerUtil.exists(result, info -> info.component == myFileTextField)) {
      return result;
    }

    PsiDirectory directory = findDirectory(getDirectoryPath());
    if (directory != null) {
      // The typed name gets ".go" appended before lookup. An unresolved directory skips the check
      // entirely.
      PsiFile file = directory.findFile(myFileTextField.getFileName() + ".go");
      if (file != null && StreamEx.of(myDeclarations).map(PsiElement::getContainingFile).anyMatch(file::equals)) {
        result.add(new ValidationInfo(GoBundle.message("go.refactoring.move.file.should.differ.validation.message"), myFileTextField));
      }
    }

    return result;
  }

  @Override
  protected @NotNull GoMoveDeclarationInfoModel createDeclarationInfoModel(@NotNull List<GoDeclarationInfo> infos) {
    return new GoMoveDeclarationInfoModel(infos);
  }

  @Override
  protected @NotNull BaseRefactoringProcessor getRefactoringProcessor(@NotNull GoMoveDeclarationInfoModel model) {
    return new GoMoveDeclarationProcessor(getProject(), model, isOpenInEditor());
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    return getComboBoxEditor(myDirectoryComboBox);
  }

  @Override
  protected @NotNull String getRefactoringId() {
    return "GoMoveDeclarationDialog";
  }

  @Override
  protected @NotNull String getHelpId() {
    return "MovetoPackageRefactoring";
  }
}
