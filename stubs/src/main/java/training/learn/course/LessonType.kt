// Stand-in for the host platform: only what this project calls.
package training.learn.course

/** Where a module's lessons run: a scratch file, one editor of the learning project, or the whole project. */
enum class LessonType { SCRATCH, SINGLE_EDITOR, PROJECT }
