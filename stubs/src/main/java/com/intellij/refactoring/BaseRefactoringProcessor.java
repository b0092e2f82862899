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

  public void run() {
    UsageInfo[] usages = findUsages();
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
