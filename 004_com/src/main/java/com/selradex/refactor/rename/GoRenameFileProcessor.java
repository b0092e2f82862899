/*
 * Renames the paired Go test or production file in the same directory together with the file being
 * renamed. A test file renamed to another _test.go name takes its production file along, so
 * foo_test.go to bar_test.go also renames foo.go to bar.go. A production file renamed to a
 * non-test name takes its _test.go file along. A rename that moves a file across the
 * test/production boundary adds nothing. Whether a found partner is renamed is decided by
 * shouldAddFileToRename, which checks project-view nesting, a test flag, a stored setting and a
 * dialog, in that order.
 */
package com.selradex.refactor.rename;

import com.selradex.codeInsight.GoCodeInsightSettings;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.intellij.ide.projectView.impl.NestingTreeStructureProvider;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DoNotAskOption;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.SearchScope;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.rename.RenamePsiFileProcessor;
import com.intellij.testFramework.TestModeFlags;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.VisibleForTesting;

public final class GoRenameFileProcessor extends RenamePsiFileProcessor {
  /**
   * In unit-test mode this flag decides whether the partner file is renamed, and no dialog is
   * shown.
   */
  @VisibleForTesting public static final Key<Boolean> TESTING_RENAME_CORRESPONDING_FILE = Key.create("GoRenameFileProcessor.TESTING_RENAME_CORRESPONDING_FILE");

  @Override
  public boolean canProcessElement(@NotNull PsiElement element) {
    return element instanceof GoFile;
  }

  @Override
  public void prepareRenaming(@NotNull PsiElement element,
                              @NotNull String newName,
                              @NotNull Map<PsiElement, String> allRenames,
                              @NotNull SearchScope scope) {
    if (element instanceof GoFile) {
      VirtualFile file = ((GoFile)element).getVirtualFile();
      if (GoTestFinder.isTestFile((GoFile)element)) {
        // A test file is paired only if its new name is still a test name. Renaming foo_test.go to
        // foo.go adds nothing.
        if (newName.endsWith("_test.go")) {
          // The partner name is derived from the current name: handler_test.go trims to handler
          // and becomes handler.go.
          String productionFileName = StringUtil.trimEnd(file.getName(), "_test.go") + ".go";
          // Resolving "../" from the file's own VirtualFile lands in its directory, so the partner
          // is looked up as a sibling. If it is absent, the result is null and nothing is renamed.
          VirtualFile productionFile = file.findFileByRelativePath("../" + productionFileName);
          GoFile fileToRename = findGoFile(productionFile, element.getManager());
          if (fileToRename != null && shouldAddFileToRename(fileToRename, file,
            GoBundle.message("go.refactoring.rename.production.file.title", fileToRename.getName()))) {
            // The new partner name comes from the new test name, so a new name of api_test.go
            // gives api.go.
            allRenames.put(fileToRename, StringUtil.trimEnd(newName, "_test.go") + ".go");
          }
        }
      }
      else if (!newName.endsWith("_test.go")) {
        // The extension is dropped before the suffix is added, so util.go looks for util_test.go.
        String testFileName = file.getNameWithoutExtension() + "_test.go";
        VirtualFile testFile = file.findFileByRelativePath("../" + testFileName);
        GoFile fileToRename = findGoFile(testFile, element.getManager());
        if (fileToRename != null && shouldAddFileToRename(fileToRename, file,
          GoBundle.message("go.refactoring.rename.test.file.title", fileToRename.getName()))) {
          // The new name tools.go gives tools_test.go. A new name without a .go ending is left as
          // is by trimEnd, so tools gives tools_test.go.
          allRenames.put(fileToRename, StringUtil.trimEnd(newName, ".go") + "_test.go");
        }
      }
    }
  }

  @Nullable
  private static GoFile findGoFile(@Nullable VirtualFile file, @NotNull PsiManager psiManager) {
    // Returns null when no partner file exists or its PSI file is not a GoFile.
    return file != null ? ObjectUtils.tryCast(psiManager.findFile(file), GoFile.class) : null;
  }

  private static boolean shouldAddFileToRename(@NotNull GoFile file, @NotNull VirtualFile related,
                                               @NlsContexts.DialogMessage @NotNull String message) {
    Project project = file.getProject();
    VirtualFile virtualFile = file.getVirtualFile();
    // When either file is shown nested under the other in the project view, the partner is not
    // added and no question is asked. The check is made in both directions because either file may
    // be the parent.
    if (isChildInProjectView(virtualFile, related, project) ||
        isChildInProjectView(related, virtualFile, project)) {
      return false;
    }
    
    // The nesting check above comes before the test-mode flag, so the flag has no effect on nested
    // files.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      return TestModeFlags.is(TESTING_RENAME_CORRESPONDING_FILE);
    }
    
    ThreeState renameCorrespondingFileOption = GoCodeInsightSettings.getInstance().getRenameCorrespondingTestOrProductionFile();
    // Only UNSURE leads on to the dialog; a stored YES or NO answers directly.
    if (renameCorrespondingFileOption != ThreeState.UNSURE) return renameCorrespondingFileOption.toBoolean();

    return MessageDialogBuilder
      .yesNo(RefactoringBundle.message("rename.title"), message)
      .doNotAsk(new RenameFileDoNotAskOption())
      .icon(Messages.getQuestionIcon())
      .ask(project);
  }

  /**
   * True when child is among the files that the project view's nesting rules show under parent.
   */
  private static boolean isChildInProjectView(VirtualFile parent, VirtualFile child, Project project) {
    return NestingTreeStructureProvider.getFilesShownAsChildrenInProjectView(project, parent).stream()
      .map(info -> info.file()).anyMatch(child::equals);
  }

  /**
   * Saves the answer only when the do-not-ask box is ticked. YES is stored as true and any other
   * exit code is stored as false; the setting applies to test and production partners alike.
   */
  private static class RenameFileDoNotAskOption extends DoNotAskOption.Adapter {
    @Override
    public void rememberChoice(boolean isSelected, int exitCode) {
      if (isSelected) {
        GoCodeInsightSettings.getInstance().setRenameCorrespondingTestOrProductionFile(ThreeState.fromBoolean(exitCode == Messages.YES));
      }
    }
  }
}
