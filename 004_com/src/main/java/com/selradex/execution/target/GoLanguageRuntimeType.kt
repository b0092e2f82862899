/*
 * Registers Go as a language runtime for run targets. It supplies the display text, the default
 * configuration, the settings page and the volumes for project sources and compiled executables. A
 * configuration is introspected only while any of its binary path, GOPATH or version is still
 * blank, so a fully filled configuration runs no commands on the target.
 */
package com.selradex.execution.target

import com.selradex.GoIcons
import com.selradex.execution.GoRunConfigurationBase
import com.selradex.i18n.GoBundle
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.target.ContributedTypeBase
import com.intellij.execution.target.LanguageRuntimeType
import com.intellij.execution.target.TargetEnvironmentConfiguration
import com.intellij.execution.target.TargetEnvironmentType
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import java.util.function.Supplier
import javax.swing.Icon

/**
 * Defines a Go language runtime.
 *
 */
class GoLanguageRuntimeType : LanguageRuntimeType<GoLanguageRuntimeConfiguration>(TYPE_ID) {
  override val icon: Icon = GoIcons.ICON
  override val displayName: String = "Go"
  override val configurableDescription: String = GoBundle.message("go.run.target.configure.label")
  override val launchDescription: String = GoBundle.message("go.run.target.run.label")

  override fun createDefaultConfig() = GoLanguageRuntimeConfiguration()

  /**
   * The configuration object serves as its own persistent-state serializer, so its own fields are
   * what gets saved.
   */
  override fun createSerializer(config: GoLanguageRuntimeConfiguration): PersistentStateComponent<*> = config

  override fun createConfigurable(project: Project, config: GoLanguageRuntimeConfiguration,
                                  targetEnvironmentType: TargetEnvironmentType<*>, targetSupplier: Supplier<TargetEnvironmentConfiguration?>): Configurable =
    GoLanguageRuntimeConfigurable(config, targetEnvironmentType, targetSupplier, project)

  /**
   * Finds the Go runtime among the target's runtimes by configuration class, and returns null when
   * the target has none.
   */
  override fun findLanguageRuntime(target: TargetEnvironmentConfiguration): GoLanguageRuntimeConfiguration? =
    target.runtimes.findByType(GoLanguageRuntimeConfiguration::class.java)

  /**
   * Only run configurations derived from GoRunConfigurationBase may use this runtime.
   */
  override fun isApplicableTo(runConfig: RunnerAndConfigurationSettings): Boolean =
    runConfig.configuration is GoRunConfigurationBase<*>

  /**
   * Returns null only when all three fields hold non-whitespace text. For example, a config with a
   * binary path and GOPATH but a blank version still gets an introspector.
   */
  override fun createIntrospector(config: GoLanguageRuntimeConfiguration): LanguageRuntimeType.Introspector<GoLanguageRuntimeConfiguration>? =
    if (StringUtil.isEmptyOrSpaces(config.goBinaryPath) || StringUtil.isEmptyOrSpaces(config.goPath) || StringUtil.isEmptyOrSpaces(config.goVersion))
      GoLanguageRuntimeIntrospector(config)
    else
      null

  override fun duplicateConfig(config: GoLanguageRuntimeConfiguration): GoLanguageRuntimeConfiguration =
    ContributedTypeBase.duplicatePersistentComponent(this, config)

  companion object {
    // @JvmStatic exposes TYPE_ID's getter to Java callers as a static method.
    @JvmStatic
    val TYPE_ID = "GoLanguageRuntime"
    // Volume ids join GoCommandLineSetup's simple class name with a suffix, giving
    // "GoCommandLineSetup:projectSources" here.
    @JvmField val PROJECT_SOURCES_VOLUME = LanguageRuntimeType.VolumeDescriptor(GoCommandLineSetup::class.simpleName + ":projectSources",
                                                            GoBundle.message("go.run.target.project.sources.directory.label"),
                                                            GoBundle.message("go.run.target.project.sources.description"),
                                                            GoBundle.message("go.run.target.project.sources.directory.browsing.title"),
                                                            "", "sources")
    @JvmField val COMPILED_EXECUTABLES_VOLUME = LanguageRuntimeType.VolumeDescriptor(GoCommandLineSetup::class.simpleName + ":compiledExecutables",
                                                                 GoBundle.message("go.run.target.compiled.executables.directory.label"),
                                                                 GoBundle.message("go.run.target.compiled.executables.description"),
                                                                 GoBundle.message("go.run.target.compiled.executables.directory.browsing.title"),
                                                                 "", "executables")
  }
}
