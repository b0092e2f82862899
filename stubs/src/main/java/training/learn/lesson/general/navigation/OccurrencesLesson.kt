// Stand-in for the host platform: only what this project calls.
package training.learn.lesson.general.navigation

import training.dsl.LessonContext
import training.dsl.LessonSample
import training.learn.LessonsBundle
import training.learn.course.KLesson

/** The host's lesson on moving between occurrences; a language gives the sample. */
abstract class OccurrencesLesson : KLesson("Occurrences", LessonsBundle.message("find.occurrences.lesson.name")) {
  abstract val sample: LessonSample

  override val lessonContent: LessonContext.() -> Unit = { prepareSample(sample) }
}
