package com.selradex.training.learn.course

import com.selradex.GoLanguage
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.completion.GoCompletionWithTabLesson
import com.selradex.training.learn.lesson.navigation.GoFindInFilesLesson
import com.selradex.training.learn.lesson.navigation.GoOccurrencesLesson
import com.selradex.training.learn.lesson.navigation.GoRecentFilesLesson
import com.selradex.training.learn.lesson.running.GoRunConfigurationLesson
import training.learn.course.IftModule
import training.learn.course.KLesson
import training.learn.course.LearningCourseBase
import training.learn.course.LearningModule
import training.learn.course.LessonType

/**
 * The Go course of the learning plug-in: its modules, each with its lessons. The lessons built on
 * GoLesson read their sample files from their module's [GoLearningModule.lessonsPath].
 */
class GoLearningCourse : LearningCourseBase(GoLanguage.INSTANCE.id) {
  private val modules: List<IftModule> by lazy {
    listOf(
      GoLearningModule("Go.Completion", "completion", LessonType.SCRATCH) { listOf(GoCompletionWithTabLesson()) },
      GoLearningModule("Go.Navigation", "navigation", LessonType.PROJECT) {
        listOf(GoOccurrencesLesson(), GoRecentFilesLesson(), GoFindInFilesLesson())
      },
      GoLearningModule("Go.Running", "running", LessonType.PROJECT) { listOf(GoRunConfigurationLesson()) },
    )
  }

  override fun modules(): Collection<IftModule> = modules

  /**
   * A module of the Go course; its name and description come from GoLessonsBundle under
   * go.learning.module.<folder>, and its lessons' sample files lie in the resources under learning/go/<folder>.
   */
  class GoLearningModule(id: String, folder: String, moduleType: LessonType, initLessons: () -> List<KLesson>)
    : LearningModule(id, GoLessonsBundle.message("go.learning.module.$folder.name"),
                     GoLessonsBundle.message("go.learning.module.$folder.description"),
                     GoLanguage.INSTANCE.id, moduleType, initLessons) {
    val lessonsPath: String = "learning/go/$folder"
  }
}
