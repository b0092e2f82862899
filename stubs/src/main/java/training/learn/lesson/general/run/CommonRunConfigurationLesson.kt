// Stand-in for the host platform: only what this project calls.
package training.learn.lesson.general.run

import training.dsl.LessonContext
import training.dsl.LessonSample
import training.learn.LessonsBundle
import training.learn.course.KLesson

/** The host's lesson on run configurations; a language gives the sample and its run steps. */
abstract class CommonRunConfigurationLesson(id: String) : KLesson(id, LessonsBundle.message("run.configuration.lesson.name")) {
  protected abstract val sample: LessonSample
  protected abstract val demoConfigurationName: String

  protected val demoWithParametersName: String
    get() = LessonsBundle.message("run.configuration.demo.with.parameters", demoConfigurationName)

  protected open fun LessonContext.runFromToolbar() {}

  protected abstract fun LessonContext.runTask()

  protected abstract fun LessonContext.addAnotherRunConfiguration()

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    runTask()
    runFromToolbar()
    addAnotherRunConfiguration()
  }
}
