// Stand-in for the host platform: only what this project calls.
package training.learn.lesson.general.refactorings

import training.dsl.LessonSample
import training.learn.LessonsBundle
import training.learn.course.KLesson

/** The host's base of the refactoring menu lesson; a language gives the sample and the content. */
abstract class RefactoringMenuLessonBase(lessonId: String) : KLesson(lessonId, LessonsBundle.message("refactoring.menu.lesson.name")) {
  abstract val sample: LessonSample
}
