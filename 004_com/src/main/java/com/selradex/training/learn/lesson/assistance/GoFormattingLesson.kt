/*
 * A lesson on formatting code. It selects part of a sample, reformats just that selection, clears
 * the selection, and then reformats the whole file.
 */
package com.selradex.training.learn.lesson.assistance

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext

class GoFormattingLesson: GoLesson("Go.Code.Formatting", GoLessonsBundle.message("go.formatting.lesson.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    val sample = loadSample("CodeFormatting.go.sample")

    prepareSample(sample)

    select(10, 1, 11, 33)
    actionTask("ReformatCode") {
      // Here `it` is the task's action id, ReformatCode, so the text names the same shortcut the
      // learner must press.
      GoLessonsBundle.message("go.formatting.reformat.selection", action(it))
    }
    actionTask("EditorEscape") {
      GoLessonsBundle.message("go.formatting.clear.selection", action("EditorEscape"))
    }
    actionTask("ReformatCode") {
      GoLessonsBundle.message("go.formatting.whole.file", action("ReformatCode"))
    }
  }
}
