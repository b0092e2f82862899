/*
 * Defines the Go course for the learning plug-in as eight modules, from completion to Go Pulse,
 * each naming its lesson type and a lambda that builds its lessons. The course and every module
 * use the same language id from GoLanguage. GoLearningModule turns a short folder name into the
 * bundle keys for the module's name and description, and into lessonsPath.
 */
package com.selradex.training.learn.course

import com.selradex.GoLanguage
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.assistance.GoFormattingLesson
import com.selradex.training.learn.lesson.assistance.GoRunningGoFmtLesson
import com.selradex.training.learn.lesson.completion.GoBasicAndSmartCompletion
import com.selradex.training.learn.lesson.completion.GoBasicCompletionLesson
import com.selradex.training.learn.lesson.completion.GoCompletionWithTabLesson
import com.selradex.training.learn.lesson.debugging.GoDumpGoroutines
import com.selradex.training.learn.lesson.gopulse.GoPulseRepanic
import com.selradex.training.learn.lesson.navigation.GoFindInFilesLesson
import com.selradex.training.learn.lesson.navigation.GoNavigateToInternalAndBuildConstraints
import com.selradex.training.learn.lesson.navigation.GoOccurrencesLesson
import com.selradex.training.learn.lesson.navigation.GoRecentFilesLesson
import com.selradex.training.learn.lesson.refactorings.GoRefactoringMenuLesson
import com.selradex.training.learn.lesson.refactorings.GoRenameLesson
import com.selradex.training.learn.lesson.running.GoRunConfigurationLesson
import com.selradex.training.learn.lesson.testing.GoSupportFuzzTesting
import com.selradex.training.learn.lesson.testing.GoSupportTableTests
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
  /**
   * The lazy delegate builds the list once, on first access, and later calls to modules() get that
   * same list; without a mode argument, the initializer runs synchronized.
   */
  private val modules: List<IftModule> by lazy {
    listOf(
      GoLearningModule("Go.Completion", "completion", LessonType.SCRATCH) {
        // Each lambda reaches LearningModule as initLessons, so these lesson objects are made only
        // when it is invoked, not when the module list is built.
        listOf(GoBasicCompletionLesson(), GoBasicAndSmartCompletion(), GoCompletionWithTabLesson())
      },
      GoLearningModule("Go.Assistance", "assistance", LessonType.SINGLE_EDITOR) { listOf(GoFormattingLesson(), GoRunningGoFmtLesson()) },
      GoLearningModule("Go.Navigation", "navigation", LessonType.PROJECT) {
        listOf(GoOccurrencesLesson(), GoRecentFilesLesson(), GoFindInFilesLesson(), GoNavigateToInternalAndBuildConstraints())
      },
      GoLearningModule("Go.Refactorings", "refactorings", LessonType.SINGLE_EDITOR) { listOf(GoRenameLesson(), GoRefactoringMenuLesson()) },
      GoLearningModule("Go.Running", "running", LessonType.PROJECT) { listOf(GoRunConfigurationLesson()) },
      GoLearningModule("Go.Debugging", "debugging", LessonType.PROJECT) { listOf(GoDumpGoroutines()) },
      GoLearningModule("Go.Testing", "testing", LessonType.PROJECT) { listOf(GoSupportTableTests(), GoSupportFuzzTesting()) },
      GoLearningModule("Go.Pulse", "gopulse", LessonType.PROJECT) { listOf(GoPulseRepanic()) },
    )
  }

  /**
   * Returns the lazily built list unchanged, typed as a read-only Collection.
   */
  override fun modules(): Collection<IftModule> = modules

  /**
   * A module of the Go course; its name and description come from GoLessonsBundle under
   * go.learning.module.<folder>, and its lessons' sample files lie in the resources under learning/go/<folder>.
   */
  class GoLearningModule(id: String, folder: String, moduleType: LessonType, initLessons: () -> List<KLesson>)
    : LearningModule(id, GoLessonsBundle.message("go.learning.module.$folder.name"),
                     GoLessonsBundle.message("go.learning.module.$folder.description"),
                     GoLanguage.INSTANCE.id, moduleType, initLessons) {
    /**
     * For folder "assistance" this gives learning/go/assistance, matching the keys
     * go.learning.module.assistance.name and .description. The id plays no part in either, so
     * Go.Pulse draws on the folder gopulse.
     */
    val lessonsPath: String = "learning/go/$folder"
  }
}
