// Stand-in for the host platform: only what this project calls.
package training.learn.course

/** A group of lessons of a course; the lessons are made once, on first use, and know their module. */
abstract class IftModule(val id: String, val name: String, val description: String, val primaryLanguage: String?,
                         val moduleType: LessonType, initLessons: () -> List<KLesson>) {
  val lessons: List<KLesson> by lazy { initLessons().onEach { it.module = this } }
}
