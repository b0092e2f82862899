package com.selradex.vgo.mod.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.util.GoExecutor;
import com.selradex.util.GoUtil;
import com.selradex.vgo.VgoIntegrationManager;
import com.selradex.vgo.VgoStatusTracker;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.project.VgoModuleOrWorkspace;
import com.selradex.vgo.project.VgoWorkspace;
import com.selradex.vgo.project.VgoWorkspaceModule;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Brings the dependencies of a Go module or workspace in line with its go.mod by running a go
 * command in its folder (download, tidy or vendor), then updates the vendor folder where the
 * project vendors, and has the module's tracker list the modules again.
 */
public final class VgoSyncDependencyFix implements LocalQuickFix {
  public enum Action {
    SYNC("mod", "download"),
    TIDY("mod", "tidy"),
    VENDOR("mod", "vendor");

    private final String[] myParameters;

    Action(String... parameters) {
      myParameters = parameters;
    }

    /**
     * The go command run for the module or workspace; a workspace is vendored by `go work vendor`.
     */
    @NotNull
    public List<String> getParameters(@NotNull VgoModuleOrWorkspace moduleOrWorkspace) {
      if (this == VENDOR && moduleOrWorkspace instanceof VgoWorkspace) return List.of("work", "vendor");
      return List.of(myParameters);
    }

    @NlsSafe
    @NotNull
    public String getPresentableName(@NotNull Project project, @NotNull VgoModuleOrWorkspace moduleOrWorkspace) {
      return "go " + String.join(" ", getParameters(moduleOrWorkspace));
    }
  }

  @NotNull private final Project myProject;
  @NotNull private final VgoModuleOrWorkspace myModuleOrWorkspace;
  @NotNull private final Action myAction;

  public VgoSyncDependencyFix(@NotNull Project project, @NotNull VgoModuleOrWorkspace moduleOrWorkspace) {
    this(project, moduleOrWorkspace, Action.SYNC);
  }

  public VgoSyncDependencyFix(@NotNull Project project, @NotNull VgoModuleOrWorkspace moduleOrWorkspace, @NotNull Action action) {
    myProject = project;
    myModuleOrWorkspace = moduleOrWorkspace;
    myAction = action;
  }

  @Override
  public @NotNull String getName() {
    return GoBundle.message("go.vgo.sync.dependency.fix.name", myAction.getPresentableName(myProject, myModuleOrWorkspace));
  }

  @Override
  public @NotNull String getFamilyName() {
    return GoBundle.message("go.vgo.sync.dependency.fix.family.name");
  }

  @Override
  public boolean startInWriteAction() {
    return false;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    applyFix(project, GoUtil.module(descriptor.getPsiElement()), myModuleOrWorkspace,
             myAction.getPresentableName(project, myModuleOrWorkspace), myAction);
  }

  /**
   * Whether a vendor folder is to be kept in line too: the project vendors and the module or
   * workspace has one.
   */
  public static boolean shouldUpdateVendor(@NotNull Project project, @NotNull VgoModuleOrWorkspace moduleOrWorkspace) {
    return VgoUtil.isVendoringMode(project) && moduleOrWorkspace.hasVendor(project);
  }

  /**
   * Runs the action's go command in the background; the modules are listed again once it is done.
   */
  public static void applyFix(@NotNull Project project,
                              @Nullable Module module,
                              @NotNull VgoModuleOrWorkspace moduleOrWorkspace,
                              @NotNull String presentableName,
                              @NotNull Action action) {
    run(project, module, moduleOrWorkspace, presentableName, action.getParameters(moduleOrWorkspace), success -> {
      syncModules(project, module, moduleOrWorkspace, action != Action.VENDOR, true);
    });
  }

  /**
   * Updates the vendor folder first when asked to and the project vendors, then has the trackers
   * list the modules of the go.mod (or go.work) again when asked to.
   */
  public static void syncModules(@NotNull Project project,
                                 @Nullable Module module,
                                 @NotNull VgoModuleOrWorkspace moduleOrWorkspace,
                                 boolean updateVendor,
                                 boolean updateModules) {
    if (project.isDisposed()) return;
    if (updateVendor && shouldUpdateVendor(project, moduleOrWorkspace)) {
      Action vendor = Action.VENDOR;
      run(project, module, moduleOrWorkspace, vendor.getPresentableName(project, moduleOrWorkspace), vendor.getParameters(moduleOrWorkspace),
          success -> syncModules(project, module, moduleOrWorkspace, false, updateModules));
      return;
    }
    if (!updateModules || module == null) return;
    VgoStatusTracker tracker = VgoIntegrationManager.getInstance(project).getTracker(module);
    if (tracker != null) {
      tracker.scheduleUpdatingDependencies(getSettingsFiles(moduleOrWorkspace));
    }
  }

  @NotNull
  private static List<VirtualFile> getSettingsFiles(@NotNull VgoModuleOrWorkspace moduleOrWorkspace) {
    List<VirtualFile> files = new ArrayList<>();
    if (moduleOrWorkspace instanceof VgoWorkspace workspace) {
      files.add(workspace.getGoWork());
    }
    else if (moduleOrWorkspace instanceof VgoWorkspaceModule workspaceModule) {
      files.add(workspaceModule.getWorkspace().getGoWork());
    }
    else {
      VirtualFile goMod = moduleOrWorkspace.getRoot().findChild(VgoUtil.GO_MOD);
      if (goMod != null) files.add(goMod);
    }
    return files;
  }

  private static void run(@NotNull Project project,
                          @Nullable Module module,
                          @NotNull VgoModuleOrWorkspace moduleOrWorkspace,
                          @NotNull String presentableName,
                          @NotNull List<String> parameters,
                          @NotNull Consumer<Boolean> onSuccess) {
    VirtualFile root = moduleOrWorkspace.getRoot();
    GoExecutor.in(project, module)
      .withPresentableName(presentableName)
      .withParameters(parameters)
      .withWorkDirectory(root.getPath())
      .withExtraEnvironment(VgoProjectSettings.getInstance(project).getEnvironment())
      .showGoEnvVariables(true)
      .showNotifications(true, false)
      .executeWithProgress(result -> {
        // go.mod, go.sum and the vendor folder may have changed on disk
        VfsUtil.markDirtyAndRefresh(false, true, true, root);
        if (result.status == GoExecutor.ExecutionResult.Status.SUCCEEDED) {
          onSuccess.accept(true);
        }
      });
  }
}
