/*
 * Keeps the Vgo integration's tracked modules in step with module entity changes in the workspace
 * model. subscribe launches a coroutine in the given scope that collects the model's event log.
 * Added or replaced modules are tracked only if the Go SDK service reports them as Go modules, and
 * removed ones are untracked.
 */
package com.selradex.vgo.project.workspaceModel

import com.selradex.sdk.GoSdkService
import com.selradex.vgo.VgoIntegrationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.platform.workspace.storage.EntityChange
import com.intellij.platform.workspace.storage.VersionedStorageChange
import com.intellij.workspaceModel.ide.legacyBridge.ModuleBridges
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("UnstableApiUsage")
class VgoWorkspaceModelAsyncChangeListener(private val project: Project, private val cs: CoroutineScope) {
  fun subscribe() {
    cs.launch {
      // Collection runs until the scope cs is cancelled, and one event may carry several module
      // changes.
      project.serviceAsync<WorkspaceModel>().eventLog.collect { event ->
        event.getChanges(ModuleEntity::class.java).forEach {
          when (it) {
            is EntityChange.Added -> update(event, it.newEntity)
            is EntityChange.Replaced -> update(event, it.newEntity)
            is EntityChange.Removed -> untrack(event, it.oldEntity)
          }
        }
      }
    }
  }

  private fun update(event: VersionedStorageChange, entity: ModuleEntity) {
    val module = ModuleBridges.findModule(entity, event.storageAfter) ?: return
    if (GoSdkService.getInstance(project).isGoModule(module)) {
      VgoIntegrationManager.getInstance(project).trackModule(module)
    }
  }

  private fun untrack(event: VersionedStorageChange, entity: ModuleEntity) {
    // A removed entity exists only in the storage before the change, so it is looked up there
    // rather than in storageAfter as update does.
    val module = ModuleBridges.findModule(entity, event.storageBefore) ?: return
    VgoIntegrationManager.getInstance(project).untrackModule(module)
  }
}
