/*
 * Defines an interactive lesson on Go fuzz testing. It opens a sample test file and highlights its
 * run gutter icon. It then waits for the user to choose the fuzz run item from the gutter's run
 * menu. Last, it waits until a focused editor shows the failing input. The tasks follow one
 * another in declaration order.
 */
package com.selradex.training.learn.lesson.testing

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.execution.ExecutionBundle
import com.intellij.execution.lineMarker.LineMarkerActionWrapper
import com.intellij.openapi.actionSystem.impl.ActionMenu
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.editor.impl.EditorComponentImpl
import java.awt.Rectangle
import training.dsl.LessonContext
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.dsl.checkToolWindowState
import training.dsl.dropMnemonic
import training.util.isToStringContains

class GoSupportFuzzTesting : GoLesson(
  "Go.Run.Fuzz.Testing",
  GoLessonsBundle.message("go.support.fuzz.testing.title")
) {

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("Fuzz.testing.go.sample"))

    task { highlightRunGutters(9, highlightInside = true, usePulsation = true) }

    val runItem = "go test -fuzz FuzzIs..."
    val runMenu = dropMnemonic(ExecutionBundle.message("default.runner.start.action.text"))

    task {
      text(GoLessonsBundle.message("go.support.fuzz.testing.run", strong(runItem)))
      // The line-marker wrapper check limits the trigger to the gutter's run submenu, so other
      // menus with the same text don't match.
      triggerAndFullHighlight().explicitComponentDetection(ActionMenu::class.java, null) { it.text == runMenu && it.anAction is LineMarkerActionWrapper }
      // The item text must equal runItem exactly, including the trailing dots.
      triggerAndFullHighlight().explicitComponentDetection(ActionMenuItem::class.java, null) { it.text == runItem }
      checkToolWindowState("Run", true)
    }

    task {
      text(GoLessonsBundle.message("go.support.fuzz.testing.check.failing", strong(ExecutionBundle.message("tool.window.name.run")),
                                   code("testdata")))
      stateCheck {
        // Focus must be in an editor component. Its text must then contain the Felis string
        // literal, the failing value shown from testdata.
        if (focusOwner !is EditorComponentImpl) return@stateCheck false
        (focusOwner as EditorComponentImpl).text.isToStringContains("string(\"Felis\")")
      }
    }
  }

  private fun TaskContext.highlightRunGutters(startLineIndex: Int, highlightInside: Boolean = false, usePulsation: Boolean = false) {
    val highlighting = triggerAndBorderHighlight { this.highlightInside = highlightInside; this.usePulsation = usePulsation }
    highlighting.explicitComponentPartDetection(EditorGutterComponentEx::class.java) {
      // Returning null skips the gutters of other editors.
      if (it.editor != editor) {
        return@explicitComponentPartDetection null
      }
      val left = 25
      val top = editor.visualLineToY(startLineIndex)
      Rectangle(left, top, it.width - 40, editor.lineHeight * 1)
    }
  }

  override val sampleFilePath = "main_test.go"

  /**
   * Searches the whole document text, regardless of focus.
   */
  fun TaskRuntimeContext.checkStringExists(string: String): Boolean =
    editor.document.text.contains(string)
}
