/*
 * Builds the settings panel for the module integration: one checkbox turns the integration on, and
 * an indented group of environment variables, vendoring and dependency-download mode is enabled
 * only while that checkbox is selected. reset, isModified and apply all delegate to the
 * DialogPanel that getComponent creates, so getComponent must run before any of them. The bindings
 * read and write the project settings, and applied environment variables also go to the global
 * settings. The download mode is an enum that joins a global flag with an optional per-project
 * override; loadDownloadSettingsState maps the stored flags to an enum value, and
 * saveDownloadSettingsState writes them back.
 */
package com.selradex.vgo.configuration

import com.selradex.GoLibrariesUtil
import com.selradex.i18n.GoBundle
import com.intellij.ide.BrowserUtil
import com.intellij.ide.DataManager
import com.intellij.openapi.externalSystem.service.settings.ExternalSystemGroupConfigurable
import com.intellij.openapi.observable.properties.AtomicBooleanProperty
import com.intellij.openapi.options.ConfigurableUi
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.options.ex.Settings
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.RootsChangeRescanningInfo
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.ContextHelpLabel
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.MutableProperty
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.components.ValidationType
import com.intellij.ui.dsl.builder.components.validationTooltip
import com.intellij.util.ui.JBUI
import java.awt.Component
import javax.swing.JComponent

class VgoSettingsUI(private val project: Project, private val myDialogMode: Boolean)
  : ConfigurableUi<VgoProjectSettings> {

  private val projectSettings: VgoProjectSettings = VgoProjectSettings.getInstance(project)
  private val globalSettings: VgoSettings = VgoSettings.getInstance()

  /**
   * Assigned only in getComponent, so reset, isModified or apply called earlier fail on the
   * uninitialized lateinit property.
   */
  private lateinit var panel: DialogPanel

  override fun reset(settings: VgoProjectSettings) {
    panel.reset()
  }

  override fun isModified(settings: VgoProjectSettings): Boolean {
    return panel.isModified()
  }

  override fun apply(settings: VgoProjectSettings) {
    panel.apply()
  }

  override fun getComponent(): JComponent {
    panel = panel {
      // Declared lateinit because the first row assigns it, while the indented group and the
      // download help link read it later.
      lateinit var isIntegrationEnabled: Cell<JBCheckBox>
      // Observable flag that shows the warning row only while it is true.
      val showGoExperimentVarWarning = AtomicBooleanProperty(false)

      row {
        isIntegrationEnabled = checkBox(GoBundle.message("go.settings.modules.enable.integration.checkbox"))
            .bindSelected(
                getter = { projectSettings.isIntegrationEnabled }, setter = { projectSettings.isIntegrationEnabled = it }
            )
      }

      val envRow = indent {
        row("") {
          validationTooltip(
              GoBundle.message("go.settings.modules.do.not.set.goexperiment"), null, null, ValidationType.WARNING, true)
              .align(Align.FILL)
        }.visibleIf(showGoExperimentVarWarning)

        row(GoBundle.message("go.settings.modules.environment.label")) {
          cell(VgoEnvironmentVariablesField())
              .align(AlignX.FILL)
              .comment(GoBundle.message("go.settings.modules.environment.context.help"))
              .applyToComponent {
                // Each edit checks again whether a GOEXPERIMENT key is present, so the warning
                // appears and disappears as the variable is added or removed.
                addChangeListener { showGoExperimentVarWarning.set(this.envs.containsKey("GOEXPERIMENT")) }
              }
              .bindEnvs()
        }

        row {
          checkBox(GoBundle.message("go.settings.modules.vendoring.checkbox"))
              .gap(RightGap.SMALL)
              .bindSelected(
                  getter = { projectSettings.isAutoVendoringMode }, setter = { projectSettings.isAutoVendoringMode = it }
              )
          val contextHelp = createContextHelpLabel()
          cell(contextHelp)
        }

        row {
          label(GoBundle.message("go.settings.modules.automatic.dependencies.download.label"))
              .gap(RightGap.SMALL)
          // The combo box lists the enum values in their declaration order.
          comboBox(DownloadSettingsState.values().toList())
              .gap(RightGap.SMALL)
              .bindItem(VgoSettingsUIGetComponentClosure1x2x4x1(this@VgoSettingsUI) as () -> DownloadSettingsState?,
                        VgoSettingsUIGetComponentClosure1x2x4x2(this@VgoSettingsUI) as (DownloadSettingsState?) -> Unit)
          val contextHelp: ContextHelpLabel = ContextHelpLabel.createWithLink(
              null,
              GoBundle.message("go.settings.modules.automatic.dependencies.download.checkbox.tooltip"),
              GoBundle.message("go.settings.modules.automatic.dependencies.download.checkbox.link")) {
            // The checkbox component serves only as the place from which the data context is
            // looked up.
            showBuildToolsSettingsPage(isIntegrationEnabled.component)
          }
          cell(contextHelp)
        }
      }
      // Enabling and disabling follows the checkbox live, before anything is applied.
      envRow.enabledIf(isIntegrationEnabled.selected)
    }
    if (myDialogMode) {
      // Only dialog mode gets a fixed preferred size.
      panel.preferredSize = JBUI.size(400, 250)
    }
    return panel
  }

  private fun Cell<VgoEnvironmentVariablesField>.bindEnvs() {
    // Connects the field's envs to projectSettings.environment, so the panel's reset, isModified
    // and apply cover the variables.
    bind(
        componentGet = { it.envs }, componentSet = { component, value -> component.envs = value },
        prop = MutableProperty(getter = { projectSettings.environment }, setter = { projectSettings.environment = it })
    )

    // On apply, the field's current variables are also handed to the global settings.
    onApply { VgoSettings.getInstance().addEnvironmentVars(component.envs) }
  }

  private fun showBuildToolsSettingsPage(component: Component) {
    val showSettings = try {
      // This tries to navigate within a Settings dialog that is already open; a missing Settings
      // gives null, and a failed selection is reported by isRejected.
      val settings = Settings.KEY.getData(DataManager.getInstance().getDataContext(component))
      settings?.select(settings.find(ExternalSystemGroupConfigurable::class.java))?.isRejected ?: true
    }
    catch (e: IllegalStateException) {
      // When the context cannot be read, the page opens in a new dialog.
      true
    }
    if (showSettings) {
      ShowSettingsUtil.getInstance().showSettingsDialog(project, ExternalSystemGroupConfigurable::class.java)
    }
  }

  internal fun saveDownloadSettingsState(state: DownloadSettingsState?) {
    // A null selection from the combo box changes nothing.
    if (state == null) {
      return
    }

    // Held as a lambda so it can run either at once or as the callback passed to updateLibraries.
    val apply = {
      globalSettings.setAutomaticDependenciesDownloadGloballyEnabled(state.globallyEnabled)
      projectSettings.setAutomaticDependenciesDownloadEnabled(state.projectEnabled)
    }

    // libraries are updated only when downloading becomes enabled
    if (!loadDownloadSettingsState().enabled && state.enabled) {
      // The current stored state is read before anything is written. For example, going from
      // DISABLE_GLOBALLY, which is not enabled, to ENABLE_ONLY_FOR_THIS_PROJECT, which is enabled,
      // takes this branch.
      GoLibrariesUtil.updateLibraries(project, RootsChangeRescanningInfo.NO_RESCAN_NEEDED, { apply() }, null)
    }
    else {
      apply()
    }
  }

  internal fun loadDownloadSettingsState(): DownloadSettingsState {
    val globally = globalSettings.isAutomaticDependenciesDownloadGloballyEnabled()
    val enabled = projectSettings.isAutomaticDependenciesDownloadEnabled()

    return if (globally) {
      // A project flag that is null or true under a global enable gives ENABLE_GLOBALLY; a false
      // flag gives DISABLE_ONLY_FOR_THIS_PROJECT.
      if (enabled == null || enabled) DownloadSettingsState.ENABLE_GLOBALLY else DownloadSettingsState.DISABLE_ONLY_FOR_THIS_PROJECT
    }
    else {
      // With the global flag off, only a project flag of true yields ENABLE_ONLY_FOR_THIS_PROJECT;
      // null or false yields DISABLE_GLOBALLY.
      if (enabled == null || !enabled) DownloadSettingsState.DISABLE_GLOBALLY else DownloadSettingsState.ENABLE_ONLY_FOR_THIS_PROJECT

    }
  }

  /**
   * A null projectEnabled means the project keeps no override and follows the global flag.
   */
  internal enum class DownloadSettingsState(val globallyEnabled: Boolean, val projectEnabled: Boolean?, val messageKey: String) {
    ENABLE_GLOBALLY(true, null, "go.settings.modules.automatic.dependencies.download.enable.for.all"),
    DISABLE_GLOBALLY(false, null, "go.settings.modules.automatic.dependencies.download.disable.for.all"),
    ENABLE_ONLY_FOR_THIS_PROJECT(false, true, "go.settings.modules.automatic.dependencies.download.enable.for.current.project"),
    DISABLE_ONLY_FOR_THIS_PROJECT(true, false, "go.settings.modules.automatic.dependencies.download.disable.for.current.project");

    /**
     * Effective setting: the override wins when one is present, and otherwise the global flag
     * applies.
     */
    val enabled: Boolean
      get() = projectEnabled ?: globallyEnabled

    /**
     * The combo box shows this localized text for each entry.
     */
    override fun toString(): String = GoBundle.message(messageKey)
  }

  companion object {
    private const val VENDORING_DOCUMENTATION_URL = "https://github.com/golang/go/wiki/Modules#how-do-i-use-vendoring-with-modules-is-vendoring-going-away"

    fun createContextHelpLabel(): ContextHelpLabel = ContextHelpLabel.createWithLink(
        null,
        GoBundle.message("go.settings.modules.vendoring.checkbox.tooltip"),
        GoBundle.message("go.settings.modules.vendoring.documentation.link.title")) {
      // The link opens the vendoring documentation in the browser.
      BrowserUtil.browse(VENDORING_DOCUMENTATION_URL)
    }

    /**
     * Builds a standalone vendoring checkbox that starts out selected.
     */
    fun createVendoringCheckbox() = JBCheckBox(GoBundle.message("go.settings.modules.vendoring.checkbox"), true)
  }
}
