package com.selradex;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * The parent of what the Go part registers for a project or module (listeners, connections): it is
 * disposed with the project or module, and when the part is unloaded.
 */
@Service({Service.Level.PROJECT, Service.Level.MODULE})
public final class GoPluginDisposable implements Disposable {
  @NotNull
  public static Disposable getInstance(@NotNull Project project) {
    return project.getService(GoPluginDisposable.class);
  }

  @NotNull
  public static Disposable getInstance(@NotNull Module module) {
    return module.getService(GoPluginDisposable.class);
  }

  @Override
  public void dispose() {
  }
}
