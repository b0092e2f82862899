/*
 * Finds the go.mod and go.work files in a module's content roots and reloads Go module
 * dependencies on a coroutine instead of the calling thread. reloadProject saves open documents
 * and decides whether every module or only the changed files need a refresh. It then launches work
 * on the class's scope: resolve the files under a read action, fetch module infos from the
 * provider, store them in the project's modules registry, and notify the tracker. A progress
 * indicator from the tracker's update manager is linked to the coroutine so that cancelling it
 * stops the work. The factory cancels the child scope when the tracker is disposed.
 */
package com.selradex.vgo

import com.selradex.sdk.GoSdk
import com.selradex.sdk.GoSdkService
import com.selradex.vgo.project.VgoModulesRegistry
import com.intellij.internal.performanceTests.ProjectInitializationDiagnosticService
import com.intellij.openapi.application.readAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectReloadContext
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemRefreshStatus
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.rootManager
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.util.Computable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileVisitor
import com.intellij.openapi.wm.ex.ProgressIndicatorEx
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.application
import java.nio.file.Path
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.measureTimedValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Variant of [VgoModulesAware] that reloads Go module dependencies asynchronously in its own coroutine scope.
 */
class VgoAsyncModulesAware private constructor(myTracker: VgoStatusTracker, private val cs: CoroutineScope): VgoModulesAware(myTracker) {

    override val settingsFiles: Set<String>
        get() {
            val settingsFiles = findAllGoModAndGoWorkFiles()
            // The VFS is scanned again on every access. The 0 and 1 cases avoid allocating a
            // HashSet for the common single-module layout.
            return when (settingsFiles.size) {
                0 -> emptySet()
                1 -> setOf(settingsFiles.first().path) // use singleton
                else -> settingsFiles.mapTo(HashSet(settingsFiles.size)) { it.path }
            }
        }

    override fun reloadProject(context: ExternalSystemProjectReloadContext) {
        if (LOG.isDebugEnabled) LOG.debug("reloadProject started, context is $context")
        val myProject = myModule.project
        val activityTracker = ProjectInitializationDiagnosticService.registerTracker(myProject, "VgoAsyncModulesAware.reloadProject")
        // Blocks until the EDT has written unsaved editor changes to disk, so the files read later
        // show the current text.
        application.invokeAndWait { FileDocumentManager.getInstance().saveAllDocuments() }

        val files = context.settingsFilesContext
        if (LOG.isDebugEnabled) LOG.debug("SettingsFilesReloadContext(updated=${files.updated}, created=${files.created}, deleted=${files.deleted})")
        // A full update happens on undefined modifications, any created or deleted file, or any
        // updated path ending in go.work. For example, updated = {a/go.mod} stays partial, while
        // {a/go.mod, go.work} goes full.
        val updateAllModules = context.hasUndefinedModifications
                || files.deleted.isNotEmpty()
                || files.created.isNotEmpty()
                || files.updated.any { it.endsWith("go.work") }

        if (LOG.isDebugEnabled) LOG.debug("updateAllModules is $updateAllModules")

        // A full update uses one fixed key, and a partial update derives its key from the updated
        // paths. The same key is passed to finishUpdate.
        val taskKey = if (updateAllModules) "go.vgo.all.modules.status.task" else VgoStatusTracker.getTaskKey(files.updated)
        val indicator = myTracker.myUpdateProgressManager.startUpdate(taskKey)

        // reloadProject returns as soon as this is launched, and the status is reported later from
        // the finally block.
        cs.launch(Dispatchers.Default) {

            var status: ExternalSystemRefreshStatus = ExternalSystemRefreshStatus.SUCCESS

            try {
                // The receiver is this coroutine's scope, so cancelling the indicator cancels this
                // job and the steps below.
                watchForIndicator(indicator)

                // A partial update trusts the paths in the context, but findGoModuleSettingsFiles
                // may still fall back to a full scan.
                val modules: List<VirtualFile> = readAction {
                    if (updateAllModules) findAllGoModAndGoWorkFiles()
                    else findGoModuleSettingsFiles(files.updated)
                }
                if (LOG.isDebugEnabled) LOG.debug("Go module files to update: $modules")

                val moduleInfoProvider = VgoModuleInfoProvider.getInstance() as VgoModuleInfoProviderEx
                val vgoModules = moduleInfoProvider.getInfosAsync(modules, myModule, indicator)

                val modulesRegistry = VgoModulesRegistry.getInstance(myProject)

                // A full update hands the registry the complete set, and a partial update passes
                // only the re-read modules.
                if (updateAllModules) {
                    modulesRegistry.updateAllModules(myModule, vgoModules)
                } else {
                    modulesRegistry.updateModules(myModule, vgoModules)
                }

                myTracker.afterDependenciesUpdate(vgoModules, true)
            }
            catch (e: CancellationException) {
                status = ExternalSystemRefreshStatus.CANCEL
                throw e
            }
            catch (e: Exception) {
                // Other failures are logged and swallowed, so the coroutine ends normally with
                // status FAILURE.
                LOG.error("Failed to update Go Module dependencies", e)
                status = ExternalSystemRefreshStatus.FAILURE
            } finally {
                if (LOG.isDebugEnabled) LOG.debug("executeUpdate status is $status")
                // This runs on every outcome, so the update started on the progress manager is
                // always closed.
                myTracker.myUpdateProgressManager.finishUpdate(taskKey, indicator, status)
                activityTracker.activityFinished()
            }
        }
    }

    /**
     * Each content root gets its own instance because result accumulates across the whole walk.
     * Symlinks are not followed.
     */
    private class GoModAndGoWorkVisitor(project: Project, private val addGoWorkFiles: Boolean): VirtualFileVisitor<Any>(VirtualFileVisitor.NO_FOLLOW_SYMLINKS) {
        private val result: MutableList<VirtualFile> = mutableListOf()
        private val fileIndex: ProjectFileIndex = ProjectFileIndex.getInstance(project)

        override fun visitFileEx(file: VirtualFile): Result {
            ProgressManager.checkCanceled()
            val name = file.name

            return when {
                file.isDirectory -> {
                    when {
                        // Children of vendor directories and of directories the project index
                        // marks as excluded are never visited, so go.mod files in them are not
                        // collected.
                        name == "vendor" || isExcluded(file) -> SKIP_CHILDREN
                        else -> CONTINUE
                    }
                }
                name == "go.mod" -> {
                    result.add(file)
                    CONTINUE
                }
                // A go.work file is collected only when the caller asked for workspace files.
                // go.mod is collected unconditionally.
                this.addGoWorkFiles && name == "go.work" -> {
                    result.add(file)
                    CONTINUE
                }
                else -> CONTINUE
            }
        }

        fun findFiles(root: VirtualFile): Collection<VirtualFile> {
            VfsUtilCore.visitChildrenRecursively(root, this)
            return result
        }

        private fun isExcluded(file: VirtualFile): Boolean {
            // The index query runs inside a read action, so it is valid whichever thread walks the
            // tree.
            return application.runReadAction(Computable { fileIndex.isExcluded(file) })
        }
    }

    // Cancels this scope once the given indicator gets canceled
    private fun CoroutineScope.watchForIndicator(indicator: ProgressIndicatorEx) {
        val message = "Indicator was canceled, stopping VgoAsyncModulesAware"
        // An indicator that was already cancelled before the listener is installed still cancels
        // the scope here.
        if (indicator.isCanceled) {
            cancel(message)
        }

        WatchForIndicatorListener(this, message).also {
            it.installToProgress(indicator)
        }
    }

    override fun findGoModuleSettingsFiles(paths: Collection<String>): List<VirtualFile> {
        val result: ArrayList<VirtualFile> = ArrayList(paths.size)
        for (path in paths) {
            // The file is looked up in the VFS without refreshing from disk, so a file created
            // after the last refresh may not be found.
            val vFile = VfsUtil.findFile(Path.of(path), false)
            if (vFile == null) {
                LOG.warn("Can't find virtual file by path $path")
                // A single unresolved path discards the partial result and falls back to a full
                // scan.
                return findAllGoModAndGoWorkFiles()
            }
            result.add(vFile)
        }
        return result
    }

    private fun findAllGoModAndGoWorkFiles(): List<VirtualFile> {
        val (files, duration) = measureTimedValue {
            val myProject = myModule.project
            val sdkService = GoSdkService.getInstance(myProject)
            val sdk = sdkService.getSdk(myModule)

            // go.work files are also collected when no SDK is configured
            val findGoWorkFiles = sdk.supportsWorkspaceMode() || sdk == GoSdk.NULL
            val contentRoots: Array<VirtualFile> = myModule.rootManager.contentRoots

            val goModFiles: ArrayList<VirtualFile> = java.util.ArrayList()
            for (root in contentRoots) {
                val files = GoModAndGoWorkVisitor(myProject, findGoWorkFiles).findFiles(root)
                goModFiles.addAll(files)
            }

            // Files invalidated during the scan are dropped and logged, so callers receive only
            // valid files.
            val (valid, invalid) = goModFiles.partition { it.isValid }

            if (invalid.isNotEmpty()) {
                LOG.warn("Some of the settings files are invalid: $invalid")
            }

            valid
        }

        if (LOG.isDebugEnabled) LOG.debug("Go module files fetched from the VFS, count: ${files.size}, duration: $duration, items: $files")

        return files
    }

    companion object {
        private val LOG: Logger = Logger.getInstance("#com.selradex.vgo.go-modules-status")

        private val isLogPrinted = AtomicBoolean(false)
        private fun printLogOnce() {
            // compareAndSet lets only the first successful caller log, even if calls arrive
            // concurrently.
            if (isLogPrinted.compareAndSet(false, true)) {
                LOG.info("VgoAsyncModulesAware is enabled")
            }
        }

        @JvmStatic
        fun createModulesAware(statusTracker: VgoStatusTracker, cs: CoroutineScope): VgoModulesAware {
            // The async variant requires both parallel info loading and the registry flag.
            // Otherwise the plain synchronous VgoModulesAware is returned.
            return if (VgoOptimizedModuleInfoProviderImpl.isExecuteInParallel && Registry.`is`("go.modules.async.scheduler")) {
                printLogOnce()
                // Each module's reloads run in their own child scope, so cancelling them leaves
                // the parent scope running.
                val childCs = cs.childScope("VgoAsyncModulesAware for ${statusTracker.myModule.name}")
                // Disposing the tracker cancels this scope and any reload still in flight for it.
                Disposer.register(statusTracker) { childCs.cancel("VgoStatusTracker is being disposed, stopping VgoAsyncModulesAware") }
                VgoAsyncModulesAware(statusTracker, childCs)
            } else {
                VgoModulesAware(statusTracker)
            }
        }
    }
}
