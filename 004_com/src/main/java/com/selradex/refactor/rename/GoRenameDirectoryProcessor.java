/*
 * Extends the default directory rename for directories in Go modules. If the package name derived
 * from the directory changes and that package is declared there, the package may be renamed too.
 * That choice comes from a test flag, a stored setting or a yes/no dialog, in that order. When the
 * directory is renamed to or from "vendor", each direct subdirectory is also put into allRenames
 * under its unchanged current name.
 */
package com.selradex.refactor.rename;

import com.selradex.codeInsight.GoCodeInsightSettings;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DoNotAskOption;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.SearchScope;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.rename.RenamePsiFileProcessor;
import com.intellij.testFramework.TestModeFlags;
import com.intellij.util.ThreeState;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.VisibleForTesting;

public final class GoRenameDirectoryProcessor extends RenamePsiFileProcessor {
  /**
   * In unit-test mode this flag alone decides whether the package is renamed, and no dialog is
   * shown.
   */
  @VisibleForTesting public static final Key<Boolean> TESTING_RENAME_PACKAGE = Key.create("GoRenameDirectoryProcessor.TESTING_RENAME_PACKAGE");

  @Override
  public boolean canProcessElement(@NotNull PsiElement element) {
    return element instanceof PsiDirectory;
  }

  @Override
  public void prepareRenaming(@NotNull PsiElement element,
                              @NotNull String newName,
                              @NotNull Map<PsiElement, String> allRenames,
                              @NotNull SearchScope scope) {
    // The base file-rename preparation runs first, and the Go-specific entries are then added to
    // the same map.
    super.prepareRenaming(element, newName, allRenames, scope);

    Project project = element.getProject();
    if (element instanceof PsiDirectory && GoSdkService.getInstance(project).isGoModule(GoUtil.module(element))) {
      PsiDirectory directory = (PsiDirectory)element;
      String oldName = directory.getName();
      // Both names pass through the same sanitizer, so shouldAddPackageToRename compares like with
      // like and looks up the package by its sanitized name.
      String oldPackageName = GoPsiImplUtil.sanitizePackageName(directory.getName());
      String newPackageName = GoPsiImplUtil.sanitizePackageName(newName);
      if (shouldAddPackageToRename(directory, oldPackageName, newPackageName)) {
        // The package element is built from the directory and the old package name, and it is
        // given the sanitized new name rather than the raw directory name.
        allRenames.put(GoPackage.in(directory, oldPackageName).toPsi(project), newPackageName);
      }
      // The raw names are checked here, not the sanitized ones. Every direct subdirectory is added
      // with its own name, and plain files are skipped.
      if ("vendor".equals(newName) || "vendor".equals(oldName)) {
        for (PsiElement file : element.getChildren()) {
          if (file instanceof PsiDirectory) {
            allRenames.put(file, ((PsiDirectory)file).getName());
          }
        }
      }
    }
  }

  /**
   * Returns false when the sanitized name is unchanged or the directory declares no package of the
   * old name. Otherwise the test flag decides in test mode, then a stored YES or NO setting, and
   * the user is asked only when the setting is UNSURE.
   */
  private static boolean shouldAddPackageToRename(@NotNull PsiDirectory directory, @NotNull String oldPackageName, @NotNull String newPackageName) {
    if (oldPackageName.equals(newPackageName)) return false;
    if (!GoPackageUtil.getAllPackagesInDirectory(directory, null, true).contains(oldPackageName)) return false;

    if (ApplicationManager.getApplication().isUnitTestMode()) {
      return TestModeFlags.is(TESTING_RENAME_PACKAGE);
    }
    
    ThreeState renameDirectoryOption = GoCodeInsightSettings.getInstance().getRenamePackageOnDirectoryRenaming();
    // UNSURE is the only value that leads on to the dialog.
    if (renameDirectoryOption != ThreeState.UNSURE) return renameDirectoryOption.toBoolean();

    return MessageDialogBuilder
      .yesNo(
        RefactoringBundle.message("rename.title"),
        GoBundle.message("go.refactoring.rename.package.title", oldPackageName, newPackageName)
      )
      .doNotAsk(new RenamePackageDoNotAskOption())
      .icon(Messages.getQuestionIcon())
      .ask(directory.getProject());
  }

  /**
   * Saves the answer only when the do-not-ask box is ticked. YES is stored as true, and any other
   * exit code, including closing the dialog, is stored as false, so later renames skip the prompt.
   */
  private static class RenamePackageDoNotAskOption extends DoNotAskOption.Adapter {
    @Override
    public void rememberChoice(boolean isSelected, int exitCode) {
      if (isSelected) {
        GoCodeInsightSettings.getInstance().setRenamePackageOnDirectoryRenaming(ThreeState.fromBoolean(exitCode == Messages.YES));
      }
    }
  }
}
