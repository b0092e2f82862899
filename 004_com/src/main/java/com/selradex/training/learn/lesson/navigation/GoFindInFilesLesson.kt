package com.selradex.training.learn.lesson.navigation

import com.selradex.training.GoLessonsBundle
import com.intellij.find.SearchTextArea
import com.intellij.find.impl.FindPopupPanel
import com.intellij.openapi.actionSystem.impl.ActionButton
import javax.swing.JButton
import javax.swing.JTable
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.TaskContext
import training.dsl.parseLessonSample
import training.dsl.proceedLink
import training.learn.course.KLesson

/**
 * Finds a word in the files of the project with the whole-word option, looks at a result row and
 * replaces every whole-word match; the component checks are the lesson's closure classes.
 */
class GoFindInFilesLesson : KLesson("Go.Find.In.Files", GoLessonsBundle.message("go.find.in.files.lesson.name")) {
  private val orangeText = "orange"
  private val replacement = "lemon"
  private val wordsButtonText = "Words"
  private val replaceAllButtonText = "Replace All"
  // The line the results table shows for the partial match that whole-word search leaves out.
  private val neededText = "orangeJuice := orange * 2"

  val sample: LessonSample = parseLessonSample("""
package main

import "fmt"

func main() {
	<caret>orange := 3
	orangeJuice := orange * 2
	fmt.Println("oranges:", orange, "juice:", orangeJuice)
}
""".trimIndent())

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)

    task("FindInPath") {
      text(GoLessonsBundle.message("go.find.in.files.show.find.popup", action(it)))
      triggerUI().explicitComponentDetection(FindPopupPanel::class.java, null, GoFindInFilesLessonLessonContentLambdaInlinedComponentClosure0x1x1())
    }

    task {
      text(GoLessonsBundle.message("go.find.in.files.type.to.find", code(orangeText)))
      triggerAndBorderHighlight().explicitComponentDetection(SearchTextArea::class.java, null,
                                                             GoFindInFilesLessonLessonContentLambdaInlinedComponentClosure0x8x1(orangeText))
    }

    task {
      text(GoLessonsBundle.message("go.find.in.files.whole.words", strong(wordsButtonText), code(orangeText)))
      highlightAndTriggerWhenButtonSelected(wordsButtonText)
    }

    task {
      text(GoLessonsBundle.message("go.find.in.files.result.row", code(neededText)))
      triggerAndBorderHighlight().explicitComponentPartDetection(JTable::class.java,
                                                                 GoFindInFilesLessonLessonContentLambdaInlinedComponentPartClosure0x4x1(this@GoFindInFilesLesson, neededText))
      proceedLink()
    }

    task("ReplaceInPath") {
      text(GoLessonsBundle.message("go.find.in.files.go.to.replace", action(it)))
      triggerUI().explicitComponentDetection(FindPopupPanel::class.java, null, GoFindInFilesLessonLessonContentLambdaInlinedComponentClosure0x7x1())
    }

    task {
      text(GoLessonsBundle.message("go.find.in.files.replace.all", code(replacement), strong(replaceAllButtonText)))
      triggerAndBorderHighlight().explicitComponentDetection(JButton::class.java, null,
                                                             GoFindInFilesLessonLessonContentLambdaInlinedComponentClosure0x10x1(replaceAllButtonText))
      // Whole-word replacing leaves orangeJuice as it is.
      stateCheck { editor.document.text.contains("orangeJuice := $replacement * 2") }
    }
  }

  /** The index of the last row whose first cell holds the text, or -1 when no row does. */
  fun findLastRowIndexOfItemWithText(table: JTable, text: String): Int {
    for (row in table.rowCount - 1 downTo 0) {
      if (table.getValueAt(row, 0)?.toString()?.contains(text) == true) return row
    }
    return -1
  }

  // Highlights the option button with that text and completes once it is switched on.
  private fun TaskContext.highlightAndTriggerWhenButtonSelected(buttonText: String) {
    triggerAndBorderHighlight().explicitComponentDetection(ActionButton::class.java, null,
                                                           GoFindInFilesLessonHighlightAndTriggerWhenButtonSelectedInlinedComponentClosure(buttonText))
    triggerUI().explicitComponentDetection(ActionButton::class.java, null,
                                           GoFindInFilesLessonHighlightAndTriggerWhenButtonSelectedInlinedComponentClosure2(buttonText))
  }
}
