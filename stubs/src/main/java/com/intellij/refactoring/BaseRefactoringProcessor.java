// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/** A refactoring: its usages are found, then it is performed on them in one write command. There is no preview here. */
public abstract class BaseRefactoringProcessor {
  protected final @NotNull Project myProject;

  protected BaseRefactoringProcessor(@NotNull Project project) {
    myProject = project;
  }

  protected abstract @NotNull UsageViewDescriptor createUsageViewDescriptor(UsageInfo @NotNull [] usages);

  protected abstract UsageInfo @NotNull [] findUsages();

  protected abstract void performRefactoring(UsageInfo @NotNull [] usages);

  protected @NotNull String getCommandName() {
    return getClass().getSimpleName();
  }

  /** Checks the usages before the refactoring is performed; false stops it. */
  protected boolean preprocessUsages(@NotNull com.intellij.openapi.util.Ref<UsageInfo[]> refUsages) {
    return true;
  }

  /**
   * Whether to go on despite the conflicts: at once where there are none; in tests they throw (unless the test ignores
   * them); elsewhere there is no one to ask: the conflicts are printed (without their markup), as the conflicts
   * dialog lists them, and the refactoring stops.
   */
  protected boolean showConflicts(@NotNull com.intellij.util.containers.MultiMap<com.intellij.psi.PsiElement, String> conflicts,
                                  UsageInfo @org.jetbrains.annotations.Nullable [] usages) {
    if (conflicts.isEmpty()) return true;
    if (com.intellij.openapi.application.ApplicationManager.getApplication().isUnitTestMode()) {
      if (ConflictsInTestsException.isTestIgnore()) return true;
      throw new ConflictsInTestsException(conflicts.values());
    }
    com.intellij.refactoring.ui.ConflictsDialog.print(conflicts);
    return false;
  }

  public void run() {
    com.intellij.openapi.util.Ref<UsageInfo[]> refUsages = com.intellij.openapi.util.Ref.create(findUsages());
    if (!preprocessUsages(refUsages)) return;
    UsageInfo[] usages = refUsages.get();
    WriteCommandAction.runWriteCommandAction(myProject, () -> performRefactoring(usages));
    PsiDocumentManager.getInstance(myProject).commitAllDocuments();
  }

  /** Thrown in tests when a refactoring finds conflicts, unless the test chose to ignore them. */
  public static class ConflictsInTestsException extends RuntimeException {
    private static volatile boolean ourTestIgnore;

    private final Collection<String> myMessages;

    public ConflictsInTestsException(@NotNull Collection<String> messages) {
      super(String.join("\n", messages));
      myMessages = messages;
    }

    public Collection<String> getMessages() {
      return myMessages;
    }

    public static boolean isTestIgnore() {
      return ourTestIgnore;
    }

    public static void setTestIgnore(boolean ignore) {
      ourTestIgnore = ignore;
    }
  }
}
