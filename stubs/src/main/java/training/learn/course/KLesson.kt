// Stand-in for the host platform: only what this project calls.
package training.learn.course

import training.dsl.LessonContext

/** A lesson: id, name, its content, and the module that holds it (set when the module takes its lessons). */
abstract class KLesson(val id: String, val name: String) {
  lateinit var module: IftModule

  abstract val lessonContent: LessonContext.() -> Unit

  open val sampleFilePath: String? = null

  open val helpLinks: Map<String, String> get() = emptyMap()
}
