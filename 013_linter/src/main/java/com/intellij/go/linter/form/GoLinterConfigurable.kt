/*
 * Builds the golangci-lint settings page and moves values between its widgets and the stored
 * settings. GoLinterSettings, GoLinterExecutableService, GoLinterFmtOnSaveSettings and the
 * app-level GoLinterList are the stores it reads and writes. reset fills the widgets from those
 * stores and runs the selected executable to fill the linter table. isModified compares the
 * widgets with the same stores, and apply writes them back and restarts code analysis. The panel
 * is built once and reused. updateEnabled keeps the config file field and the linter table from
 * both being enabled at once.
 */
package com.intellij.go.linter.form

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.go.linter.GoLinterBundle
import com.intellij.go.linter.GoLinterExecutableService
import com.intellij.go.linter.GoLinterSettings
import com.intellij.go.linter.fmt.GoLinterFmtOnSaveSettings
import com.intellij.openapi.components.service
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.toNioPathOrNull
import com.intellij.platform.ide.progress.runWithModalProgressBlocking
import com.intellij.ui.components.JBCheckBox
import java.awt.BorderLayout
import java.nio.file.Path
import javax.swing.BoxLayout
import javax.swing.DefaultComboBoxModel
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextField
import kotlin.io.path.isExecutable

/**
 * The golangci-lint settings page: the executable, the config file or else the enabled linters, and fmt on save.
 */
class GoLinterConfigurable(private val project: Project) : Configurable {
  /**
   * Items are VersionedLinter entries that reset puts in; selectedExecutable reads the chosen path
   * back out of them.
   */
  private val executables = JComboBox<VersionedLinter>().apply { renderer = FileExistCellRender() }
  private val useConfigFile = JBCheckBox(GoLinterBundle.message("settings.use.custom.config.file"))
  private val configFile = JTextField()
  private val fmtOnSave = JBCheckBox(GoLinterBundle.message("settings.fmt.on.save"))
  private val linterTable = LinterTable(project)
  /**
   * Null until the first createComponent call, then reused for every later call.
   */
  private var panel: JPanel? = null

  override fun getDisplayName(): String = GoLinterBundle.message("configurable.name.golangci.lint")

  override fun createComponent(): JComponent {
    // Returning the cached panel here also keeps the listener below from being added a second
    // time.
    panel?.let { return it }
    // Three rows stacked top to bottom: the executable, the config file switch with its path, and
    // fmt on save.
    val top = JPanel().apply {
      layout = BoxLayout(this, BoxLayout.Y_AXIS)
      add(JPanel(BorderLayout()).apply {
        add(JLabel(GoLinterBundle.message("settings.executable.label")), BorderLayout.WEST)
        add(executables, BorderLayout.CENTER)
      })
      add(JPanel(BorderLayout()).apply {
        add(useConfigFile, BorderLayout.WEST)
        add(configFile, BorderLayout.CENTER)
      })
      add(fmtOnSave)
    }
    // Only user clicks reach this listener, because setting isSelected from code fires no
    // ActionEvent; that is why reset calls updateEnabled itself.
    useConfigFile.addActionListener { updateEnabled() }
    return JPanel(BorderLayout()).apply {
      add(top, BorderLayout.NORTH)
      add(JScrollPane(linterTable), BorderLayout.CENTER)
      panel = this
    }
  }

  private fun updateEnabled() {
    configFile.isEnabled = useConfigFile.isSelected
    // The linters are chosen in the config file when one is used.
    linterTable.isEnabled = !useConfigFile.isSelected
  }

  /**
   * Null when nothing is selected or the selection is not a VersionedLinter.
   */
  private fun selectedExecutable(): Path? = (executables.selectedItem as? VersionedLinter)?.path

  /**
   * Blank or whitespace-only text gives null, so a cleared field equals a config file that was
   * never stored.
   */
  private fun enteredConfigFile(): Path? = configFile.text.trim().takeIf { it.isNotEmpty() }?.toNioPathOrNull()

  override fun isModified(): Boolean {
    val settings = GoLinterSettings.getInstance(project)
    // The executable is stored in its own project service, not in GoLinterSettings, so it is
    // compared there.
    return selectedExecutable() != project.service<GoLinterExecutableService>().path ||
           useConfigFile.isSelected != settings.useCustomConfigFile ||
           enteredConfigFile() != settings.customConfigFile ||
           linterTable.getEnabledLinters() != settings.enabledLinters ||
           fmtOnSave.isSelected != project.service<GoLinterFmtOnSaveSettings>().enabledOnSave
  }

  override fun apply() {
    val settings = GoLinterSettings.getInstance(project)
    project.service<GoLinterExecutableService>().path = selectedExecutable()
    settings.useCustomConfigFile = useConfigFile.isSelected
    settings.customConfigFile = enteredConfigFile()
    // The table's linters are copied into a new insertion-ordered set, so the settings never hold
    // the table's own collection.
    settings.enabledLinters = linkedSetOf<String>().apply { addAll(linterTable.getEnabledLinters()) }
    project.service<GoLinterFmtOnSaveSettings>().enabledOnSave = fmtOnSave.isSelected
    // Restarting the daemon makes open files be analysed again with the new executable, config
    // file and linters.
    DaemonCodeAnalyzer.getInstance(project).restart("GoLinterConfigurable.apply")
  }

  override fun reset() {
    val settings = GoLinterSettings.getInstance(project)
    val selected = project.service<GoLinterExecutableService>().path
    val known = service<GoLinterList>().linters
    // A selected executable that is not in the list (any more) is still shown, without a version.
    val items = if (selected == null || known.any { it.path == selected }) known else known + VersionedLinter(selected, "")
    executables.model = DefaultComboBoxModel(items.toTypedArray())
    // When selected is null, no item matches, so the combo box shows no selection.
    executables.selectedItem = items.firstOrNull { it.path == selected }

    useConfigFile.isSelected = settings.useCustomConfigFile
    configFile.text = settings.customConfigFile?.toString() ?: ""
    fmtOnSave.isSelected = project.service<GoLinterFmtOnSaveSettings>().enabledOnSave

    // Cleared first so that linters listed by an earlier executable do not stay in the table.
    linterTable.clear()
    // A missing file is not executable, so nothing runs. When the executable does run,
    // extractLinters blocks under a modal progress, and it returns an empty list if the run fails.
    if (selected != null && selected.isExecutable()) {
      linterTable.addLinters(runWithModalProgressBlocking(project, displayName) { extractLinters(project, selected) })
    }
    linterTable.enableAll(settings.enabledLinters)
    linterTable.refresh()
    // Called last so the enabled state matches the useConfigFile value restored above.
    updateEnabled()
  }
}
