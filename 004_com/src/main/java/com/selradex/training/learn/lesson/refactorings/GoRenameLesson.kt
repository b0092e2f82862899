package com.selradex.training.learn.lesson.refactorings

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson

import training.dsl.LessonContext
import training.dsl.LessonUtil

class GoRenameLesson : GoLesson("Go.Rename.Refactoring", GoLessonsBundle.message("go.rename.lesson.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("Rename.go.sample"))

    actionTask("RenameElement") {
      // The caret must land on the identifier to rename; editing the sample file means updating
      // this position.
      caret(13, 21)
      // The returned message becomes the task text, with the action's name and shortcut filled in.
      GoLessonsBundle.message("go.rename.invoke.intentions", LessonUtil.actionName(it), code("str"), action(it))
    }

    task {
      // The task completes only once the action that moves to the next template variable runs,
      // which applies the rename.
      triggers("NextTemplateVariable")
      text(GoLessonsBundle.message("go.rename.apply.intention", code("name"), LessonUtil.rawEnter()))
    }
  }
}
