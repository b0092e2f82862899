// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.backend.workspace;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.platform.workspace.storage.EntityStorage;
import com.intellij.platform.workspace.storage.MutableEntityStorage;
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager;

import java.util.function.Consumer;

/** The workspace model of a project: one storage of entities in memory, changed under a lock. */
@Service(Service.Level.PROJECT)
public final class WorkspaceModel {
  private final MutableEntityStorage myStorage = MutableEntityStorage.create();
  private final VirtualFileUrlManager myUrlManager = new VirtualFileUrlManager();

  public WorkspaceModel(Project project) { }

  public static WorkspaceModel getInstance(Project project) {
    return project.getService(WorkspaceModel.class);
  }

  public EntityStorage getCurrentSnapshot() {
    return myStorage;
  }

  public VirtualFileUrlManager getVirtualFileUrlManager() {
    return myUrlManager;
  }

  /** Runs the change on the storage at once. */
  public synchronized void updateProjectModel(String description, Consumer<MutableEntityStorage> updater) {
    updater.accept(myStorage);
  }
}
