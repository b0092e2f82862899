/*
 * A lesson that loads a Go sample and asks the learner to run the go fmt file action on it.
 */
package com.selradex.training.learn.lesson.assistance

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext

class GoRunningGoFmtLesson : GoLesson("Go.Running.GoFmt", GoLessonsBundle.message("go.fmt.lesson.name")) {

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("GoFmt.go.sample"))
    actionTask("GoFmtFileAction") {
      // The message shows the command text and the shortcut for GoFmtFileAction.
      GoLessonsBundle.message("go.fmt.task", code("go fmt"), action(it))
    }
  }
}
