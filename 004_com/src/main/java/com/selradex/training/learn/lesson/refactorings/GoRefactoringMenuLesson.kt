/*
 * Builds an interactive lesson that walks through the refactoring quick-list popup on a Go sample.
 * It first extracts the repeated 2.0 literal into a constant, then extracts the distance
 * expression into a function, then inlines calculateMidPoint. Later steps depend on earlier edits,
 * so the tasks must run in the order lessonContent lists them. Each task shows text, highlights
 * the list item or control to use, and moves on after a UI trigger or a check of the editor text.
 */
package com.selradex.training.learn.lesson.refactorings

import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import training.dsl.TaskRuntimeContext
import com.selradex.i18n.GoBundle
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.completion.checkStringExists
import com.intellij.idea.ActionsBundle
import com.intellij.openapi.actionSystem.IdeActions
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.refactoring.RefactoringBundle
import com.intellij.refactoring.introduce.inplace.OccurrencesChooser
import com.intellij.ui.EngravedLabel
import javax.swing.JButton
import javax.swing.JLabel
import org.intellij.lang.annotations.Language
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.LessonUtil
import training.dsl.LessonUtil.restoreIfModifiedOrMoved
import training.dsl.TaskContext
import training.dsl.TaskTestContext
import training.dsl.dropMnemonic
import training.dsl.parseLessonSample
import training.dsl.restoreRefactoringOptionsInformer
import training.dsl.showWarningIfInplaceRefactoringsDisabled
import training.learn.LessonsBundle
import training.learn.lesson.general.refactorings.RefactoringMenuLessonBase
import training.util.isToStringContains

// True while an inplace rename is active in the editor
private fun TaskRuntimeContext.hasInplaceRename(): Boolean {
  // Reads the editor's inplace-renamer user data; the name-choosing tasks treat its absence as a
  // sign that the user has finished typing a name.
  return editor.getUserData(InplaceRefactoring.INPLACE_RENAMER) != null
}

class GoRefactoringMenuLesson :
        RefactoringMenuLessonBase("go.refactoring.menu.lesson.name") {

  /**
   * The literal 2.0 appears three times in main: in the two Pow calls and as the calculateMidPoint
   * argument. That is why the occurrences chooser step looks for the replace-all choice with a
   * count of 3.
   */
  @Language("go")
  override val sample: LessonSample = parseLessonSample("""
package main

import (
	"fmt"
	"math"
)

func main() {
  // Coordinates of Point A
  x1, y1 := 3.0, 4.0
  // Coordinates of Point B
  x2, y2 := 10.0, 20.0

  // Calculate distance between A and B
  distance := math.Sqrt(math.Pow(x2-x1, 2.0) + math.Pow(y2-y1, 2.0))
  fmt.Printf("Distance between A and B: %f\n", distance)

  // Calculate midpoint between A and B
  midX2, midY2 := calculateMidPoint(x1, x2, 2.0, y1, y2)
  midX, midY := midX2, midY2
  fmt.Printf("Midpoint between A and B: (%f, %f)\n", midX, midY)
}

func calculateMidPoint(x1 float64, x2 float64, y float64, y1 float64, y2 float64) (float64, float64) {
  midX2 := (x1 + x2) / y
  midY2 := (y1 + y2) / y
  return midX2, midY2
}
""".trimIndent())

  /**
   * Constant extraction must run first, because the later expression text and parameter checks
   * assume that a constant named y has replaced 2.0.
   */
  override val lessonContent: LessonContext.() -> Unit = {
    extractConstantTasks()
    moreRefactoringsTasks()
    restoreRefactoringOptionsInformer()
  }


  private fun LessonContext.extractConstantTasks() {
    prepareSample(sample)
    showWarningIfInplaceRefactoringsDisabled()

    lateinit var showPopupTaskId: TaskContext.TaskId
    task("Refactorings.QuickListPopupAction") {
      caret(15, 41)
      showPopupTaskId = taskId
      text(GoLessonsBundle.message("go.refactoring.menu.show.refactoring.list", action(it)))
      val refactorThisTitle = RefactoringBundle.message("refactor.this.title")
      // Completes once a label with the refactor-this title is shown, that is, once the popup is
      // open.
      triggerUI().component { ui: EngravedLabel -> ui.text.isToStringContains(refactorThisTitle) }
      test { actions(it) }
    }

    // Only under test, this waits until focus leaves the editor, so the test does not go on before
    // the popup holds focus.
    if (TaskTestContext.inTestMode) {
      task {
        stateCheck { focusOwner !is EditorComponentImpl }
      }
    }

    task {
      val introduceConstantText = dropMnemonic(ActionsBundle.message("action.IntroduceConstant.text"))
      text(GoLessonsBundle.message("go.refactoring.menu.introduce.parameter.eng", code("2.0"), strong(introduceConstantText), action("EditorEnter")))
      triggerAndBorderHighlight().listItem { item ->
        item.isToStringContains(introduceConstantText)
      }
      triggerUI().component { _: EngravedLabel -> true }
    }

    task("EditorChooseLookupItem") {
      text(GoLessonsBundle.message("go.refactoring.menu.start.refactoring", strong(actionString(3)), code("2.0")))
      triggerAndBorderHighlight().listItem { item ->
        item is OccurrencesChooser.BaseReplaceChoice && item.formatDescription(3) == actionString(3)
      }
      // Finishes once the constant exists with the suggested name y, before the user picks a name
      // in the next task.
      stateCheck { checkStringExists("const y = 2.0") }
    }

    // Enter name for constant
    task("NextTemplateVariable") {
      text(GoLessonsBundle.message("go.choose.name", LessonUtil.rawEnter()))
      // Counts the action only if it left no inplace rename active.
      trigger(it, { !hasInplaceRename() })
      test(false) { actions(it) }
    }
  }

  private fun LessonContext.moreRefactoringsTasks() {
    waitBeforeContinue(300)

    val extractMethodLine = "math.Sqrt"
    // Moves the caret onto the first math.Sqrt, where the distance expression starts.
    caret(extractMethodLine)

    task {
      restoreIfModifiedOrMoved()
      val extractMethodText = dropMnemonic(ActionsBundle.message("action.ExtractMethod.text"))
      text(GoLessonsBundle.message("go.refactoring.menu.extract.method",
          action("Refactorings.QuickListPopupAction"),
          code(extractMethodLine),
          strong(dropMnemonic(ActionsBundle.message("action.ExtractMethod.text"))),
          action(extractMethodText)))
      triggerAndBorderHighlight().listItem { item -> item.isToStringContains(extractMethodText) }
      triggerUI().component { _: EngravedLabel -> true }
    }
    // The distance expression as it reads after the constant step, with y in place of each 2.0. It
    // is matched against the entries of the expression chooser.
    val actionMethodString = "math.Sqrt(math.Pow(x2-x1, y) + math.Pow(y2-y1, y))"
    task {
      text(GoLessonsBundle.message("go.refactoring.menu.select.math.sqrt", action(IdeActions.ACTION_EDITOR_ENTER)))
      triggerAndBorderHighlight().listItem { item -> item.isToStringContains(actionMethodString) }
      // Finishes when the extracted function's parameter list appears in exactly this order: x2,
      // x1, y, y2, y1.
      stateCheck { checkStringExists("x2 float64, x1 float64, y float64, y2 float64, y1 float64") }
    }

    // Enter name for method
    task("NextTemplateVariable") {
      text(GoLessonsBundle.message("go.choose.name", LessonUtil.rawEnter()))
      trigger(it, { !hasInplaceRename() })
      test(false) { actions(it) }
    }
    caret("calculateMidPoint(x1 float64")
    task {
      restoreIfModifiedOrMoved()
      val inlineMethodText = dropMnemonic(GoBundle.message("go.refactoring.inline.command.name"))
      text(GoLessonsBundle.message("go.refactoring.menu.inline.refactoring",
          action("Refactorings.QuickListPopupAction"),
          strong(inlineMethodText)
      ))
      triggerAndBorderHighlight().listItem { item -> item.isToStringContains(inlineMethodText) }
      triggerUI().component { ui: JLabel -> ui.text.isToStringContains(GoBundle.message("go.refactoring.inline.command.name")) }
    }

    task {
      val refactorText = dropMnemonic(RefactoringBundle.message("refactor.button"))
      text(GoLessonsBundle.message("go.refactoring.inline.dialog", strong(refactorText)))
      triggerAndBorderHighlight().component { ui: JButton -> ui.text.isToStringContains(refactorText) }
      // Finishes once focus is back in the editor and the inlined body is present. The local is
      // expected as midX22 because main already declares midX2.
      stateCheck { focusOwner is EditorComponentImpl && checkStringExists("midX22 := (x1 + x2) / y") }
    }

  }

  override val helpLinks: Map<String, String>
    get() {
      return mapOf(Pair(LessonsBundle.message("refactoring.menu.help.link"),
          LessonUtil.getHelpLink("refactoring-source-code.html#refactoring_invoke")))
    }

  /**
   * The localized replace-all label for n occurrences, compared with the chooser item's own
   * description for the same count.
   */
  private fun actionString(n: Int): String {
    return RefactoringBundle.message("replace.all.occurrences", n)
  }
}
