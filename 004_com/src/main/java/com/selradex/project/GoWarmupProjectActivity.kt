/*
 * Runs at project startup only under Qodana, or during an IDE warmup allowed by both the system
 * property and the registry flag, and then configures modules that contain Go files. The main path
 * initializes the SDK, collects the Go modules, enables Go support and starts dependency
 * downloads. A parallel coroutine watches workspace model events and applies the same warmup to
 * modules added later. Both paths run under one activity key, so the platform tracks their work as
 * a single activity.
 */
package com.selradex.project

import com.intellij.ide.warmup.WarmupStatus
import com.intellij.openapi.application.smartReadAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.backend.observation.ActivityKey
import com.intellij.platform.backend.observation.trackActivity
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.util.PlatformUtils
import com.intellij.workspaceModel.ide.legacyBridge.findModule
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class GoWarmupProjectActivity : GoUnattendedConfiguratorBase(), ProjectActivity {

  override suspend fun execute(project: Project) {
    val goWarmupAllowed = System.getProperty("intellij.go.warmup.allowed", "false").toBoolean()
    if (goWarmupAllowed) {
      log.info("Go warmup allowed")
    }

    // Warmup counts only when all three conditions hold, so a warmup without the property set
    // still returns early unless this is Qodana.
    val isWarmupInProgress = WarmupStatus.isWarmupInProgress() && Registry.`is`("ide.warmup.use.predicates") && goWarmupAllowed

    if (!PlatformUtils.isQodana() && !isWarmupInProgress) {
      //fast return if we are not in warmup mode
      return
    }
    log.info("GoWarmupProjectActivity started")

    // The scope waits for both children, so execute returns only after the event subscription ends
    // too.
    coroutineScope {
      launch {
        subscribeToNewModules(project)
      }

      project.trackActivity(GoWarmupActivityKey) {
        // In SelraDex the SDK is set up even when no Go modules exist; elsewhere only after at
        // least one is found.
        val forceInitializeGoSdk = PlatformUtils.isSelraDex()
        if (forceInitializeGoSdk) {
          automaticallyInitializeSdk(project)
        }

        val goModules = getGoModules(project)
        log.info("Project go modules count: ${goModules.size}")

        if (goModules.isEmpty()) {
          log.info("Skipping Go project configuration (no Go files)")
          return@trackActivity
        }

        if (!forceInitializeGoSdk) {
          automaticallyInitializeSdk(project)
        }
        warmUpGoModules(project, goModules)
        log.info("Go initial warmup is completed")
      }
    }
  }

  private suspend fun warmUpGoModules(project: Project, goModules: List<Module>) {
    enableGoSupport(goModules)
    downloadDependenciesAsync(project, goModules)
  }

  private suspend fun subscribeToNewModules(project: Project) {
    WorkspaceModel.getInstance(project).eventLog.collect { event ->
      project.trackActivity(GoWarmupActivityKey) {
        val newGoModules = buildList {
          for (change in event.getChanges(ModuleEntity::class.java)) {
            // A null new entity means the module was removed, so there is nothing to warm up.
            val newEntity = change.newEntity ?: continue
            val module = newEntity.findModule(event.storageAfter) ?: continue
            if (GoModuleSettings.getInstance(module).isGoSupportEnabled) continue
            // The smart read action waits for indexing to finish before the Go file check runs.
            val hasGo = smartReadAction(project) { module.hasGoFiles() }
            if (hasGo) {
              log.info("Detected the new Go module '${module.name}'")
              add(module)
            }
          }
        }
        warmUpGoModules(project, newGoModules)
      }
    }
  }

  companion object {
    private val log = Logger.getInstance(GoWarmupProjectActivity::class.java)
  }

  object GoWarmupActivityKey : ActivityKey {
    override val presentableName: @NlsSafe String = "Go warmup"
  }

}
