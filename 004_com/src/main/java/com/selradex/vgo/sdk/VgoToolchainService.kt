package com.selradex.vgo.sdk

import com.selradex.util.GoExecutor
import com.selradex.vgo.configuration.VgoProjectSettings
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.openapi.components.Service
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The Go toolchain of a project: the go command may run another toolchain than the SDK's (GOTOOLCHAIN, the go and
 * toolchain lines of go.mod), so the GOROOT it really uses is asked of it; a change of the project's SDK asked for is
 * run in the background.
 */
@Service(Service.Level.PROJECT)
class VgoToolchainService(val project: Project, private val cs: CoroutineScope) {
  /** A change of the project's SDK, e.g. to the toolchain the go command uses. */
  fun interface SdkVersionRequest {
    fun runAction(project: Project)
  }

  /** Runs the request's action for the project in the background. */
  fun setRequestedSdk(sdkVersionRequest: SdkVersionRequest): Job =
    cs.launch(block = VgoToolchainServiceSetRequestedSdkClosure3x1(sdkVersionRequest, this))

  /**
   * Runs `go env GOROOT` in the folder with the project's Go environment, in the background; the GOROOT of the
   * toolchain the go command picks there goes to [onResult], null when the command fails.
   */
  fun runGoEnvForActualGoRoot(module: Module?, workDirectory: String, onResult: (String?) -> Unit): Job {
    val output = StringBuffer()
    val task = GoExecutor.`in`(project, module)
      .withPresentableName("go env GOROOT")
      .withParameters("env", "GOROOT")
      .withWorkDirectory(workDirectory)
      .withExtraEnvironment(VgoProjectSettings.getInstance(project).environment)
      .withProcessListener(object : ProcessListener {
        override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
          if (outputType == ProcessOutputTypes.STDOUT) output.append(event.text)
        }
      })
      .showNotifications(false, false)
      .createTask(false, true, null, null, null) { result ->
        val succeeded = result.status == GoExecutor.ExecutionResult.Status.SUCCEEDED
        onResult(output.toString().trim().takeIf { succeeded && it.isNotEmpty() })
      }!!
    return cs.launch(block = VgoToolchainServiceRunGoEnvForActualGoRootClosure2(task))
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): VgoToolchainService = project.getService(VgoToolchainService::class.java)
  }
}
