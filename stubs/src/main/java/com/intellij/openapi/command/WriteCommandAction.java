// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.command;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/** Runs an action as a named command inside a write action, at once. */
public abstract class WriteCommandAction {
  public static void runWriteCommandAction(Project project, Runnable runnable) {
    runWriteCommandAction(project, null, null, runnable);
  }

  /**
   * The files are ignored in this stub, so no read-only check is made, unlike the host, which
   * first asks for them to be made writable.
   */
  public static void runWriteCommandAction(Project project, String commandName, String groupId, Runnable runnable, PsiFile... files) {
    CommandProcessor.getInstance().executeCommand(project, () -> ApplicationManager.getApplication().runWriteAction(runnable), commandName, groupId);
  }

  public static Builder writeCommandAction(Project project, PsiFile... files) {
    return new Builder(project);
  }

  /** Runs its actions as write commands of the project. */
  public static final class Builder {
    private final Project myProject;

    Builder(Project project) {
      myProject = project;
    }

    public <E extends Throwable> void run(@org.jetbrains.annotations.NotNull com.intellij.util.ThrowableRunnable<E> action) throws E {
      Throwable[] failure = {null};
      runWriteCommandAction(myProject, () -> {
        try {
          action.run();
        }
        catch (Throwable t) {
          failure[0] = t;
        }
      });
      if (failure[0] != null) {
        @SuppressWarnings("unchecked") E e = (E)failure[0];
        throw e;
      }
    }

    public <R, E extends Throwable> R compute(@org.jetbrains.annotations.NotNull com.intellij.openapi.util.ThrowableComputable<R, E> action) throws E {
      Object[] result = {null};
      run(() -> result[0] = action.compute());
      @SuppressWarnings("unchecked") R r = (R)result[0];
      return r;
    }
  }
}
