// Stand-in for the host platform: only what this project calls.
package training.learn.lesson.general.navigation

import training.dsl.LessonContext
import training.learn.LessonsBundle
import training.learn.course.KLesson

/** The host's lesson on the recent files popup; a language gives its file and where the caret starts. */
abstract class RecentFilesLesson : KLesson("Recent Files and Locations", LessonsBundle.message("recent.files.lesson.name")) {
  abstract override val sampleFilePath: String
  abstract val transitionMethodName: String
  abstract val transitionFileName: String
  abstract val stringForRecentFilesSearch: String

  abstract fun LessonContext.setInitialPosition()

  override val lessonContent: LessonContext.() -> Unit = { setInitialPosition() }
}
