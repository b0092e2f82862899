// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.project;

import com.intellij.openapi.util.ModificationTracker;

import java.util.Map;
import java.util.WeakHashMap;

/** Whether indexes are being built ("dumb mode"). Indexes here are never being rebuilt, so a project is never dumb. */
public class DumbService implements ModificationTracker {
  private static final Map<Project, DumbService> SERVICES = new WeakHashMap<>();

  public static synchronized DumbService getInstance(Project project) {
    return SERVICES.computeIfAbsent(project, p -> new DumbService());
  }

  public static boolean isDumb(Project project) {
    return getInstance(project).isDumb();
  }

  public boolean isDumb() {
    return false;
  }

  /** Whether [action] may run now: any action may when the project is not dumb, a dumb-aware one always. */
  public boolean isUsableInCurrentContext(Object action) {
    return !isDumb() || action instanceof DumbAware;
  }

  /** Runs the task at once: the project is always smart. */
  public void runWhenSmart(Runnable runnable) {
    runnable.run();
  }

  /** Dumb mode never starts or ends, so the count never moves. */
  @Override
  public long getModificationCount() {
    return 0;
  }

  /** Runs the computation in a read action; the project is always smart, so at once. */
  public <T> T runReadActionInSmartMode(@org.jetbrains.annotations.NotNull com.intellij.openapi.util.Computable<T> computable) {
    return com.intellij.openapi.application.ApplicationManager.getApplication().runReadAction(computable);
  }

  public void runReadActionInSmartMode(@org.jetbrains.annotations.NotNull Runnable runnable) {
    com.intellij.openapi.application.ApplicationManager.getApplication().runReadAction(runnable);
  }
}
