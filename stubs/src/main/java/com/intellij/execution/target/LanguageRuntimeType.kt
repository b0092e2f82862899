// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.target

import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.process.ProcessOutput
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import java.util.concurrent.CompletableFuture
import java.util.function.Supplier

/** A language runtime that can be set up on a target; its volumes are where files are uploaded. */
abstract class LanguageRuntimeType<C : LanguageRuntimeConfiguration>(id: String) : ContributedTypeBase<C>(id) {
  abstract val configurableDescription: String

  abstract val launchDescription: String

  abstract fun createConfigurable(project: Project, config: C, targetEnvironmentType: TargetEnvironmentType<*>,
                                  targetSupplier: Supplier<TargetEnvironmentConfiguration?>): Configurable

  abstract fun findLanguageRuntime(target: TargetEnvironmentConfiguration): C?

  open fun isApplicableTo(runConfig: RunnerAndConfigurationSettings): Boolean = true

  open fun createIntrospector(config: C): Introspector<C>? = null

  /** A volume of the runtime on the target: its id, the texts shown for it, its default path and folder prefix. */
  data class VolumeDescriptor(val type: String, val wizardLabel: String, val description: String, val browsingTitle: String,
                              val defaultPath: String, val directoryPrefix: String = "")

  /** Fills a runtime configuration from what the target tells. */
  interface Introspector<C> {
    fun introspect(subject: Introspectable): CompletableFuture<C>
  }

  /** A target that runs commands for an introspector. */
  interface Introspectable {
    fun promiseExecuteScript(script: List<String>): CompletableFuture<ProcessOutput>
  }
}
