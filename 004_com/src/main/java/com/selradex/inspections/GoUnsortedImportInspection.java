/*
 * Reports Go imports that are out of order and offers a fix to sort them and a fix to open the
 * sorting settings. For each Go file that is not a code fragment, the visitor asks GoImportsSorter
 * for the unsorted elements and registers one problem per element, each carrying both fixes. The
 * sort fix builds a fresh sorter from the problem's file when applied. The settings fix and the
 * public static opener share one path that shows the Go code style page on its imports tab.
 */
package com.selradex.inspections;

import com.selradex.GoLanguage;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoVisitor;
import com.selradex.util.GoImportsSorter;
import com.intellij.application.options.CodeStyleConfigurableWrapper;
import com.intellij.codeInsight.intention.LowPriorityAction;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.CleanupLocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class GoUnsortedImportInspection extends GoInspectionBase implements CleanupLocalInspectionTool {
  @Override
  protected boolean isEnabledOnFile(@NotNull GoFile file) {
    // Code fragments are never inspected; for any other Go file the base class decides.
    return !(file instanceof GoCodeFragment) && super.isEnabledOnFile(file);
  }

  @Override
  protected @NotNull PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder problemsHolder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitGoFile(@NotNull GoFile file) {
        GoImportsSorter sorter = GoImportsSorter.forFile(file);
        // One problem is registered per unsorted element, so a file with three misplaced imports
        // gets three highlights, each offering both fixes.
        for (PsiElement element : sorter.getUnsortedElements()) {
          problemsHolder.registerProblem(
            element,
            message("go.inspection.problem.imports.are.not.sorted"),
            new GoSortImportsQuickFix(),
            new GoChangeImportSortSettingsQuickFix()
          );
        }
      }
    };
  }

  /**
   * Marked LowPriorityAction so it is listed after the sort fix; it edits no code.
   */
  private static class GoChangeImportSortSettingsQuickFix implements LocalQuickFix, LowPriorityAction {
    @Override
    public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
      return GoBundle.message("go.fix.change.import.sorting.settings.name");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      openImportCodeStyleSettings(project);
    }

    @Override
    public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull ProblemDescriptor previewDescriptor) {
      // Applying only opens a dialog, so there is no code change to preview.
      return IntentionPreviewInfo.EMPTY;
    }
  }

  /**
   * Builds the id of Go's code style configurable, then shows the settings dialog with that page
   * selected and switches it to the imports tab.
   */
  public static void openImportCodeStyleSettings(@NotNull Project project) {
    String goCodeStyleId = CodeStyleSettings.generateConfigurableIdByLanguage(GoLanguage.INSTANCE);
    // The dialog is queued with invokeLater rather than opened inside the calling quick fix or
    // action.
    ApplicationManager.getApplication().invokeLater(() -> {
      // Matches the tree node whose configurable id equals Go's code style id; nodes that are not
      // CodeStyleConfigurableWrapper compare against null and never match.
      ShowSettingsUtil.getInstance().showSettingsDialog(project, (node) -> {
        CodeStyleConfigurableWrapper importsConfigurable = ObjectUtils.tryCast(node, CodeStyleConfigurableWrapper.class);
        return goCodeStyleId.equals(importsConfigurable != null ? importsConfigurable.getId() : null);
      }, (node) -> {
        // Runs on the chosen configurable and selects the imports tab by its localized title.
        CodeStyleConfigurableWrapper importsConfigurable = ObjectUtils.tryCast(node, CodeStyleConfigurableWrapper.class);
        if (importsConfigurable != null) {
          importsConfigurable.selectTab(GoBundle.message("go.fmt.imports.tab.title"));
        }
      });
    });
  }

  private static class GoSortImportsQuickFix implements LocalQuickFix {
    @Override
    public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
      return GoBundle.message("go.fix.sort.imports");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      // The file comes from the problem's start element; any file that is not a GoFile is left
      // untouched.
      PsiFile file = descriptor.getStartElement().getContainingFile();
      if (file instanceof GoFile) {
        GoImportsSorter sorter = GoImportsSorter.forFile((GoFile)file);
        // The sorter is rebuilt when the fix runs, so sortImports is skipped if nothing is
        // unsorted by then.
        if (!sorter.getUnsortedElements().isEmpty()) {
          sorter.sortImports();
        }
      }
    }
  }
}
