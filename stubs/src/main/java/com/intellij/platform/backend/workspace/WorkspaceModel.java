// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.backend.workspace;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.platform.workspace.storage.EntityStorage;
import com.intellij.platform.workspace.storage.MutableEntityStorage;
import com.intellij.platform.workspace.storage.VersionedStorageChange;
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager;

import java.util.function.Consumer;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/** The workspace model of a project: one storage of entities in memory, changed under a lock. */
@Service(Service.Level.PROJECT)
public final class WorkspaceModel {
  private final MutableEntityStorage myStorage = MutableEntityStorage.create();
  private final VirtualFileUrlManager myUrlManager = new VirtualFileUrlManager();
  private final MutableSharedFlow<VersionedStorageChange> myEventLog = SharedFlowKt.MutableSharedFlow(0, 16, BufferOverflow.DROP_OLDEST);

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

  /** The changes of the model as they come (entities changed by updateProjectModel are not told of). */
  public Flow<VersionedStorageChange> getEventLog() {
    return myEventLog;
  }

  /** Runs the change on the storage at once. */
  public synchronized void updateProjectModel(String description, Consumer<MutableEntityStorage> updater) {
    updater.accept(myStorage);
  }
}
