/*
 * Runs a lesson that moves from a Go method to the interface it implements, which sits in an
 * `internal` directory, and then reformats that interface file. First, a runtime step resets the
 * learning project. It removes any `internal` directory and writes `interface.go` into a new one,
 * with the contents held in the fields. After the sample loads, the tasks run in order: wait for
 * the GotoSuperMethod action, pulse the `interface.go` editor tab until the user clicks the
 * proceed link, clear that highlight, then wait for ReformatCode.
 */
package com.selradex.training.learn.lesson.navigation

import com.selradex.i18n.GoBundle
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationBundle
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.options.OptionsBundle
import com.intellij.ui.tabs.impl.TabLabel
import training.dsl.LessonContext
import training.dsl.LessonUtil
import training.dsl.dropMnemonic
import training.dsl.highlightAllFoundUiWithClass
import training.dsl.proceedLink
import training.project.ProjectUtils
import training.ui.LearningUiHighlightingManager

class GoNavigateToInternalAndBuildConstraints : GoLesson("Go.Navigation.Internal.And.Build.Constraints",
                                                         GoLessonsBundle.message("go.to.internal.directory.name")) {
  private val demoInterfaceName = "interface"
  private val demoInterfaceFile = "$demoInterfaceName.go"
  private val demoDirectoryName = "internal"
  /**
   * The interface has no indentation and closes its brace on the method line, so ReformatCode in
   * the last task has layout to change.
   */
  private val interfaceFileContents = """package internal

type ReportTemperature interface {
Report() string}
"""

  override val lessonContent: LessonContext.() -> Unit = {
    prepareRuntimeTask {
      val root = ProjectUtils.getCurrentLearningProjectRoot()

      // These checks run now, but the changes are queued with invokeLater, and the deletion is
      // queued first so it runs first.
      if (root.findChild(demoDirectoryName) != null) {
        invokeLater {
          runWriteAction {
            // The directory is looked up again inside the write action because the tree may have
            // changed since the check above.
            val file = root.findChild(demoDirectoryName)
            if (file != null) file.delete(this@prepareRuntimeTask)
          }
        }
      }

      // The lookup is for `interface.go` at the project root, not inside `internal`.
      if (root.findChild(demoInterfaceFile) == null) {
        invokeLater {
          runWriteAction {
            // The requestor passed to the file system calls is the runtime task context.
            val newDirectory = root.createChildDirectory(this@prepareRuntimeTask, demoDirectoryName)
            val interfaceFile = newDirectory.createChildData(this@prepareRuntimeTask, demoInterfaceFile)
            interfaceFile.setBinaryContent(interfaceFileContents.toByteArray())
          }
        }
      }
    }
    prepareSample(loadSample("Navigate.to.internal.and.build.constraints.sample"))

    caret(11, 19)
    task {
      text(GoLessonsBundle.message("go.to.internal.directory", LessonUtil.productName,
                                   action("GotoSuperMethod"), code(demoDirectoryName), code("Report()")))
      // The task completes only once the user invokes this action.
      trigger("GotoSuperMethod")
    }

    highlightAllFoundUiWithClass(TabLabel::class.java, clearPreviousHighlights = true, highlightInside = true,
                                 usePulsation = true) {
      val ui = it as TabLabel
      // A tab with zero width or height is not laid out, so it is skipped even if its name
      // matches.
      val minWidth: Boolean = ui.size.width > 0
      val minHeight: Boolean = ui.size.height > 0

      // The literal is the same text as demoInterfaceFile.
      minWidth && minHeight && ui.accessibleContext.accessibleName == "interface.go"
    }
    task {
      text(GoLessonsBundle.message("go.to.internal.directory.hover.over.tab", code("$demoInterfaceName.go")))
      // There is no action to detect here, so the user continues by clicking the link.
      proceedLink()
    }

    prepareRuntimeTask {
      // Clears the pulsing tab highlight before the reformat step.
      LearningUiHighlightingManager.clearHighlights()
    }
    task {
      text(GoLessonsBundle.message("go.to.internal.directory.reformat.gofmt.on.save", code(demoInterfaceFile),
                                   action("ReformatCode"), strong("gofmt"),
                                   strong(dropMnemonic(GoBundle.message("go.fmt.run.gofmt.on.code.reformat.label"))),
                                   strong(ApplicationBundle.message("settings.code.style.tab.title.other")),
                                   strong(OptionsBundle.message("configurable.group.editor.settings.display.name") + " | " +
                                          IdeBundle.message("configurable.CodeStyle.display.name") + " | Go")))
      trigger("ReformatCode")
    }
  }
}
