// Stand-in for the host platform: only what this project calls.
package training.dsl

import com.intellij.openapi.project.Project

/** A lesson's content as it describes itself, in the project it runs in: its sample and its tasks in order. The lesson engine is not rebuilt; the tasks are kept. */
open class LessonContext(val project: Project? = null) {
  var preparedSample: LessonSample? = null
  val tasks: MutableList<TaskContext> = mutableListOf()
  val runtimeTasks: MutableList<TaskRuntimeContext.() -> Unit> = mutableListOf()
  var caretPosition: Any? = null
  var selection: List<Int>? = null

  fun prepareSample(sample: LessonSample) {
    preparedSample = sample
  }

  fun task(taskContent: TaskContext.() -> Unit) {
    tasks.add(TaskContext(project).apply(taskContent))
  }

  fun task(action: String, taskContent: TaskContext.(action: String) -> Unit) {
    tasks.add(TaskContext(project).apply { taskContent(action) })
  }

  fun actionTask(action: String, getText: TaskContext.(action: String) -> String) {
    tasks.add(TaskContext(project).apply {
      text(getText(action))
      trigger(action)
    })
  }

  fun prepareRuntimeTask(preparation: TaskRuntimeContext.() -> Unit) {
    runtimeTasks.add(preparation)
  }

  fun caret(line: Int, column: Int) {
    caretPosition = line to column
  }

  fun caret(text: String) {
    caretPosition = text
  }

  fun select(startLine: Int, startColumn: Int, endLine: Int, endColumn: Int) {
    selection = listOf(startLine, startColumn, endLine, endColumn)
  }

  fun waitBeforeContinue(delayMillis: Int) {}
}
