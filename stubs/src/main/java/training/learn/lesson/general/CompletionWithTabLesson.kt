// Stand-in for the host platform: only what this project calls.
package training.learn.lesson.general

import training.dsl.LessonContext
import training.dsl.LessonSample
import training.learn.LessonsBundle
import training.learn.course.KLesson

/** The host's lesson on finishing a completion with Tab; a language gives the sample. */
abstract class CompletionWithTabLesson(protected val proposal: String)
  : KLesson("Completion with tab", LessonsBundle.message("completion.with.tab.lesson.name")) {
  protected abstract val sample: LessonSample

  override val lessonContent: LessonContext.() -> Unit = { prepareSample(sample) }
}
