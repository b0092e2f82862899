/*
 * Keeps, per Go module of the project, the set of "vendor" folders found under the module's
 * content roots, and refreshes it in the background. An async file listener and two coroutines
 * launched on the given scope drive refreshes: one goes over the module entities of the current
 * workspace snapshot, the other follows the workspace model's event log. Readers get the last
 * collected set from a concurrent map, which recalculation overwrites per module. A shared flag
 * folds requests made while a run is queued into that run.
 */
package com.selradex.vendor;

import com.selradex.sdk.GoSdkUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.AsyncFileListener;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.platform.backend.workspace.WorkspaceModel;
import com.intellij.platform.workspace.jps.entities.ModuleEntity;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The "vendor" folders of the project's Go modules, found by walking their content roots; they are
 * looked for again (in the background) when a file named "vendor" is created, deleted or moved.
 */
@Service(Service.Level.PROJECT)
public final class GoVendorDirectoriesCollector implements Disposable {
  @NotNull private final Project myProject;
  /**
   * Each entry is replaced whole by a recalculation, never edited in place. A reader holding a set
   * keeps a consistent snapshot while a newer one is written.
   */
  @NotNull private final Map<Module, Set<VirtualFile>> myVendorDirectories = new ConcurrentHashMap<>();
  /**
   * True from a request until its pooled task starts, so at most one recalculation is queued at a
   * time.
   */
  @NotNull private final AtomicBoolean myRecalculationRequested = new AtomicBoolean();

  public GoVendorDirectoriesCollector(@NotNull Project project, @NotNull CoroutineScope cs) {
    myProject = project;
    // Passing this service as the parent disposable removes the listener when the service is
    // disposed.
    VirtualFileManager.getInstance().addAsyncFileListener(this::prepareChange, this);
    subscribeToChangesInModules(cs);
  }

  /**
   * The vendor folders are looked for again for the IDE modules there are and whenever the
   * workspace model tells of changed modules.
   */
  private void subscribeToChangesInModules(@NotNull CoroutineScope cs) {
    WorkspaceModel workspaceModel = WorkspaceModel.getInstance(myProject);
    // Goes over the modules present when the service starts.
    BuildersKt.launch(cs, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) ->
      FlowKt.asFlow(workspaceModel.getCurrentSnapshot().entities(ModuleEntity.class))
        .collect(new GoVendorDirectoriesCollectorSubscribeToChangesInModulesClosure1x1(this), continuation));
    // Keeps listening for later workspace model changes for as long as the scope lives.
    BuildersKt.launch(cs, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) ->
      workspaceModel.getEventLog().collect(new GoVendorDirectoriesCollectorSubscribeToChangesInModulesClosure1x2(this), continuation));
  }

  @NotNull
  public static GoVendorDirectoriesCollector getInstance(@NotNull Project project) {
    return project.getService(GoVendorDirectoriesCollector.class);
  }

  /**
   * The vendor folders of the module as last collected; empty while vendoring is off for it.
   */
  @NotNull
  public Set<VirtualFile> getVendorDirectories(@NotNull Module module) {
    return myVendorDirectories.getOrDefault(module, Collections.emptySet());
  }

  /**
   * Requests made while one is pending are folded into it.
   */
  public void requestVendorDirectoriesRecalculation() {
    // A disposed project gets no new work. If the flag is already set, a task is queued and this
    // request needs nothing of its own.
    if (myProject.isDisposed() || !myRecalculationRequested.compareAndSet(false, true)) return;
    Function0<Unit> recalculation = new GoVendorDirectoriesCollectorClosure(this);
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      // The flag is cleared before the work runs, not after. A request made during the run then
      // queues a further run instead of being swallowed by the one in progress.
      myRecalculationRequested.set(false);
      recalculation.invoke();
    });
  }

  public void recalculateVendorDirectories() {
    if (myProject.isDisposed()) return;
    for (Module module : GoSdkUtil.getGoModules(myProject)) {
      // Module roots and folder children are read inside a read action. A module with vendoring
      // off gets an empty set, so earlier folders of it are dropped.
      Set<VirtualFile> vendors = GoVendoringUtil.isVendoringEnabled(module)
                                 ? ApplicationManager.getApplication().runReadAction((Computable<Set<VirtualFile>>)() -> collectVendorDirectories(module))
                                 : Collections.emptySet();
      myVendorDirectories.put(module, vendors);
    }
    // Entries of modules that were disposed meanwhile are dropped so the map does not hold on to
    // them.
    myVendorDirectories.keySet().removeIf(Module::isDisposed);
  }

  @NotNull
  private static Set<VirtualFile> collectVendorDirectories(@NotNull Module module) {
    Set<VirtualFile> result = new LinkedHashSet<>();
    for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
      // Symlinked folders are not entered, so a link back up the tree cannot make the walk loop.
      VfsUtilCore.visitChildrenRecursively(root, new VirtualFileVisitor<Void>(VirtualFileVisitor.NO_FOLLOW_SYMLINKS) {
        @Override
        public boolean visitFile(@NotNull VirtualFile file) {
          // Returning false means the visitor does not go into this entry.
          if (!file.isDirectory()) return false;
          if ("vendor".equals(file.getName())) {
            // what a vendor folder holds is vendored code, not more vendor folders of the module
            result.add(file);
            // So for root/a/vendor/b/vendor only root/a/vendor is collected.
            return false;
          }
          return true;
        }
      });
    }
    return result;
  }

  @Nullable
  private AsyncFileListener.ChangeApplier prepareChange(@NotNull List<? extends VFileEvent> events) {
    for (VFileEvent event : events) {
      String path = event.getPath();
      // A plain text check on the path. "/p/vendor" matches the first test and "/p/vendor/x.go"
      // the second, while "/p/vendors" matches neither. One matching event is enough for the
      // batch.
      if (path.endsWith("/vendor") || path.contains("/vendor/")) {
        return new GoVendorDirectoriesCollectorClosure4x1(this);
      }
    }
    // Null tells the platform this batch needs nothing from this listener.
    return null;
  }

  @Override
  public void dispose() {
    // Only the collected sets are cleared here; the file listener is removed through its
    // registration with this disposable.
    myVendorDirectories.clear();
  }
}
