/*
 * Runs `go get -v` in the background for queued requests, then refreshes go.mod and go.sum in the
 * request's work directory. requestGoGetExecution pushes each GoGetRequest into a buffered
 * channel. One collector, started at construction, reads that channel through debounceWhileLocked
 * and launches a coroutine for each emitted request. Each such coroutine holds updateMutex while
 * running updateDependencies, so updates run one at a time.
 */
package com.selradex.util

import com.selradex.sdk.GoSdkService
import com.intellij.openapi.components.Service
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.util.progress.reportRawProgress
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.PROJECT)
class GoGetService(val project: Project, val coroutineScope: CoroutineScope) {
    private val updateMutex = Mutex()
    private val updateRequestsChannel = Channel<GoGetRequest>(Channel.BUFFERED)

    init {
        coroutineScope.launch(Dispatchers.Default) {
            updateRequestsChannel.consumeAsFlow().debounceWhileLocked(updateMutex).collect {
                // Launching a child coroutine for each request leaves the collector free to take
                // new items while an update waits for or holds the lock.
                launch(Dispatchers.Default) {
                    updateMutex.withLock {
                        updateDependencies(it)
                    }
                }
            }
        }
    }

    internal fun requestGoGetExecution(request: GoGetRequest) {
        // Sending from a new coroutine means the caller never suspends, even when the channel
        // buffer is full.
        coroutineScope.launch(Dispatchers.Default) {
            updateRequestsChannel.send(request)
        }
    }

    private suspend fun updateDependencies(request: GoGetRequest) {
        val sdk = GoSdkService.getInstance(request.project).getSdk(null)
        // With an invalid SDK the request is dropped with no progress, no command and no refresh.
        if (!sdk.isValid) return
        withBackgroundProgress(project, request.presentableName, true) {
            reportRawProgress {
                // A null task ends the progress block without running anything, but the file
                // refresh below still happens.
                val task = createTask(request) ?: return@reportRawProgress
                runGoExecutorTask(task)
            }
        }
        // Refreshes asynchronously and non-recursively, so the IDE sees the go.mod and go.sum
        // changes that go get wrote.
        VfsUtil.markDirtyAndRefresh(true, false, false, File(request.workDirectory, "go.mod"), File(request.workDirectory, "go.sum"))
    }

    private fun createTask(request: GoGetRequest): Task.Backgroundable? {
        return GoExecutor.`in`(request.project, null)
            .withPtyEnabled(false)
            .withPresentableName(request.presentableName)
            .withParameters("get", "-v")
            .withParameters(commonParameters())
            .withParameters(request.extraFlags)
            .withParameters(request.packages)
            .withWorkDirectory(request.workDirectory)
            .withPrintingOutputAsStatus()
            .showNotifications(false, true)
            .createTask(true, true, null, null, null) {}
    }

    private fun commonParameters(): List<String> {
        val sdk = GoSdkService.getInstance(project).getSdk(null)
        // "-d" is only passed when the SDK does not already behave that way by default
        return if (sdk.hasGoGetMinusDAlwaysEnabled()) emptyList() else listOf("-d")
    }
}
