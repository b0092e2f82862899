// Stand-in for the host platform: only what this project calls.
package training.learn.course

/** A language's course, registered under [EP_NAME]: its modules of lessons. */
abstract class LearningCourseBase(val languageId: String) {
  abstract fun modules(): Collection<IftModule>

  companion object {
    const val EP_NAME: String = "training.ift.learning.course"
  }
}
