/*
 * Lets the user pick a Go version and a target folder, then turns the choice into a downloading
 * SDK in the chooser. The dialog reports versions for the current OS and architecture, and the
 * comparator sorts them. A small dialog shows a version combo and a path field whose text follows
 * the selected version. After OK, the selected version and the trimmed path go to the dialog's
 * createDownloadingSdk.
 */
package com.selradex.sdk.download

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.util.ui.FormBuilder
import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoBasedSdk
import com.selradex.sdk.combobox.GoBasedSdkChooserCombo
import com.selradex.util.GoUtil
import java.nio.file.Path
import java.util.function.Supplier
import javax.swing.DefaultComboBoxModel
import javax.swing.JComponent
import javax.swing.JTextField

/**
 * Offers the versions the dialog finds for this platform (ordered by the comparator, the first chosen) and a folder to
 * download into; the SDK made for the choice is added to the chooser and selected.
 */
class GoDownloadSdkAction<Sdk : GoBasedSdk>(
  private val myProjectPathSupplier: Supplier<String?>,
  private val myCombo: GoBasedSdkChooserCombo<Sdk>,
  private val myDialog: GoSdkDownloaderDialog<Sdk>,
  private val myVersionComparator: Comparator<String>,
) : DumbAwareAction(GoBundle.message("go.settings.sdk.download.action")) {
  override fun actionPerformed(e: AnActionEvent) {
    val versions = ArrayList<String>()
    // The consumer may be called several times and collects every batch. The boolean result is not
    // read, so with no versions the chooser shows an empty combo.
    myDialog.discoverVersions(GoUtil.systemOS(), GoUtil.systemArch(), false, EmptyProgressIndicator()) { versions.addAll(it) }
    versions.sortWith(myVersionComparator)
    val chooser = Chooser(versions)
    if (!chooser.showAndGet()) return
    val version = chooser.myVersions.selectedItem as String?
    val path = chooser.myPath.text.trim()
    // Cancel, an empty version list or a blank path leaves the chooser unchanged.
    if (version == null || path.isEmpty()) return
    myCombo.addSdk(myDialog.createDownloadingSdk(version, path), true)
  }

  private inner class Chooser(versions: List<String>) : DialogWrapper(true) {
    val myVersions = ComboBox(DefaultComboBoxModel(versions.toTypedArray()))
    val myPath = JTextField()

    init {
      // Each change of selection overwrites the path field, so a typed folder is replaced when
      // another version is picked.
      myVersions.addActionListener {
        val version = myVersions.selectedItem
        if (version != null) myPath.text = defaultPath(version as String)
      }
      // The model preselects the first item before the listener exists, so no event fires and the
      // first path has to be set here.
      if (versions.isNotEmpty()) myPath.text = defaultPath(versions[0])
      title = myDialog.getTitle()
      // DialogWrapper builds its content in init(), which calls createCenterPanel, so the fields
      // above must already be set.
      init()
    }

    override fun createCenterPanel(): JComponent? =
      FormBuilder.createFormBuilder()
        .addLabeledComponent(GoBundle.message("go.settings.sdk.download.version.label"), myVersions)
        .addLabeledComponent(GoBundle.message("go.settings.sdk.download.location.label"), myPath)
        .panel
  }

  /**
   * For version "1.22.3", defaultPath gives <user.home>/sdk/go1.22.3 with the platform's
   * separator.
   */
  companion object {
    /** The folder offered for a version: beside the other downloaded SDKs in the user's home. */
    internal fun defaultPath(version: String): String = Path.of(System.getProperty("user.home"), "sdk", "go$version").toString()
  }
}
