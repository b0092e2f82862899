/*
 * Modal dialog where the user picks a local file or a Go playground link to load, with the choice
 * written into the shared GoLoadModel. The radio group is bound to model.option, the path field to
 * model.filepath and the link field to a private url. Each field is enabled only while its radio
 * is selected. On OK, the bound values are applied and the chosen input is checked. A failed check
 * sets an error flag, whose predicate shows the matching red message while the dialog stays open.
 */
package com.selradex.playground.ui

import com.selradex.i18n.GoBundle
import com.selradex.playground.actions.GoLoadToPlaygroundAction.GoLoadModel
import com.selradex.playground.actions.GoLoadToPlaygroundAction.GoLoadOption
import com.intellij.openapi.observable.properties.AtomicBooleanProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toMutableProperty
import com.intellij.ui.layout.ComponentPredicate
import com.intellij.util.ui.UIUtil
import java.awt.Dimension
import java.io.File
import javax.swing.JComponent

class GoLoadFileDialog(project: Project?, private val model: GoLoadModel) : DialogWrapper(project, null, true, IdeModalityType.IDE, true) {
  /**
   * These fields and url are declared above the init block because init() builds the center panel,
   * which reads them. Declared below it, they would still be unset at that moment.
   */
  private val TEXT_FIELD_MINIMAL_DIMENSION = Dimension(375, 0)
  private val LOAD_FILE_DIALOG_MINIMAL_DIMENSION = Dimension(475, 140)

  private val filepathError = AtomicBooleanProperty(false)
  private val urlError = AtomicBooleanProperty(false)
  private val invalidFilepathPredicate = createPredicate(filepathError)
  private val invalidUrlPredicate = createPredicate(urlError)
  private var url = ""

  init {
    init()
    title = GoBundle.message("go.load.to.playground.dialog.title")
    isCrossClosesWindow = false
    isResizable = false
  }

  /**
   * Adapts a boolean property to a ComponentPredicate, so visibleIf re-evaluates each time the
   * flag changes and not only when the panel is built.
   */
  private fun createPredicate(property: AtomicBooleanProperty): ComponentPredicate {
    return object : ComponentPredicate() {
      override fun addListener(listener: (Boolean) -> Unit) {
        property.afterChange { listener(property.get()) }
      }

      override fun invoke(): Boolean {
        return property.get()
      }
    }
  }

  /**
   * applyFields copies the current UI values into model and url before validation. Only
   * super.doOKAction closes the dialog. On a failed check the other error flag is cleared, so only
   * one message shows.
   */
  override fun doOKAction() {
    this.applyFields()
    if (model.option == GoLoadOption.FILE) {
      if (isValidFile(model.filepath)) {
        super.doOKAction()
      } else {
        filepathError.set(true)
        urlError.set(false)
      }
      return
    }

    if (model.option == GoLoadOption.URL) {
      model.url = retrieveUrl(url)
      if (model.url.isNotEmpty()) {
        super.doOKAction()
        return
      } else {
        filepathError.set(false)
        urlError.set(true)
      }
    }
  }

  /**
   * Validity means only that something exists at the path.
   */
  private fun isValidFile(filepath: String): Boolean {
    return File(filepath).exists()
  }

  override fun createCenterPanel(): JComponent {
    return panel {
      buttonsGroup(GoBundle.message("go.load.file.dialog.title")) {
        row {
          val radioFile = radioButton(GoBundle.message("go.load.file.dialog.radio.file"), GoLoadOption.FILE)
          textFieldWithBrowseButton()
            .bindText(model::filepath)
            .enabledIf(radioFile.selected)
            .resizableColumn()
            .align(AlignX.FILL)
            .applyToComponent {
              minimumSize = TEXT_FIELD_MINIMAL_DIMENSION
            }
        }

        row {
          val radioUrl = radioButton(GoBundle.message("go.load.file.dialog.radio.url"), GoLoadOption.URL)
          textField()
            .bindText(this@GoLoadFileDialog::url)
            .enabledIf(radioUrl.selected)
            .resizableColumn()
            .align(AlignX.FILL)
            .comment(GoBundle.message("go.load.file.dialog.url.comment"))
            .applyToComponent {
              minimumSize = TEXT_FIELD_MINIMAL_DIMENSION
            }
        }

        row {
          text(GoBundle.message("go.load.file.dialog.invalid.file"))
            .visibleIf(invalidFilepathPredicate)
            .align(Align.CENTER)
            .applyToComponent {
              foreground = UIUtil.getErrorForeground()
            }
        }
        row {
          text(GoBundle.message("go.load.file.dialog.invalid.url"))
            .visibleIf(invalidUrlPredicate)
            .align(Align.CENTER)
            .applyToComponent {
              foreground = UIUtil.getErrorForeground()
            }
        }
      }.bind(model::option.toMutableProperty())
    }.apply {
      minimumSize = LOAD_FILE_DIALOG_MINIMAL_DIMENSION
    }
  }

  companion object {
    private val UNRESERVED_CHARACTER = "[\\w-.~]".toRegex()
    private val URL_REGEX = "((https?://)?go\\.dev/play/p/$UNRESERVED_CHARACTER+).*?".toRegex()
    fun retrieveUrl(url: String): String {
      val input = URL_REGEX.find(url)?.groups?.first()?.value ?: return ""
      if (input.startsWith("http://")) return input.replace("http://", "https://")
      if (!input.startsWith("https://")) return "https://$input"
      return input
    }
  }
}
