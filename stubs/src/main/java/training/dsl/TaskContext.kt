// Stand-in for the host platform: only what this project calls.
package training.dsl

import com.intellij.openapi.project.Project
import training.ui.LearningUiHighlightingManager
import java.util.concurrent.CompletableFuture

/** One step of a lesson as its content describes it: text, triggers and checks. The lesson engine is not rebuilt; what is described is kept. */
open class TaskContext(private val lessonProject: Project? = null) {
  class TaskId

  /** The project the lesson runs in. */
  val project: Project
    get() = lessonProject ?: throw IllegalStateException("the lesson runs in no project")

  val taskId: TaskId = TaskId()
  val texts: MutableList<String> = mutableListOf()
  val triggers: MutableList<String> = mutableListOf()
  val stateChecks: MutableList<TaskRuntimeContext.() -> Boolean> = mutableListOf()
  val steps: MutableList<CompletableFuture<Boolean>> = mutableListOf()
  val highlights: MutableList<HighlightTriggerParametersContext> = mutableListOf()
  val preparations: MutableList<TaskRuntimeContext.() -> Unit> = mutableListOf()
  val restores: MutableList<TaskRuntimeContext.() -> Boolean> = mutableListOf()
  var caretPosition: Pair<Int, Int>? = null

  fun text(text: String) {
    texts.add(text)
  }

  fun trigger(actionId: String) {
    triggers.add(actionId)
  }

  fun trigger(actionId: String, checkState: TaskRuntimeContext.() -> Boolean) {
    triggers.add(actionId)
    stateChecks.add(checkState)
  }

  fun triggers(vararg actionIds: String) {
    triggers.addAll(actionIds)
  }

  fun stateCheck(check: TaskRuntimeContext.() -> Boolean) {
    stateChecks.add(check)
  }

  fun triggerAndBorderHighlight(options: LearningUiHighlightingManager.HighlightingOptions.() -> Unit = {}): HighlightTriggerParametersContext =
    highlight(LearningUiHighlightingManager.HighlightingOptions(highlightBorder = true, highlightInside = false), options)

  fun triggerAndFullHighlight(options: LearningUiHighlightingManager.HighlightingOptions.() -> Unit = {}): HighlightTriggerParametersContext =
    highlight(LearningUiHighlightingManager.HighlightingOptions(highlightBorder = true, highlightInside = true), options)

  fun triggerUI(options: LearningUiHighlightingManager.HighlightingOptions.() -> Unit = {}): HighlightTriggerParametersContext =
    highlight(LearningUiHighlightingManager.HighlightingOptions(highlightBorder = false, highlightInside = false), options)

  private fun highlight(initial: LearningUiHighlightingManager.HighlightingOptions,
                        options: LearningUiHighlightingManager.HighlightingOptions.() -> Unit): HighlightTriggerParametersContext {
    initial.options()
    return HighlightTriggerParametersContext().also { highlights.add(it) }
  }

  fun caret(line: Int, column: Int) {
    caretPosition = line to column
  }

  fun before(preparation: TaskRuntimeContext.() -> Unit) {
    preparations.add(preparation)
  }

  fun addStep(step: CompletableFuture<Boolean>) {
    steps.add(step)
  }

  fun test(waitEditorToBeReady: Boolean = true, action: TaskTestContext.() -> Unit) {}

  /**
   * The id and delay are ignored and nothing ever runs the check; the platform brings back the
   * earlier task once the check holds.
   */
  fun restoreState(restoreId: TaskId? = null, delayMillis: Int = 0, restoreRequired: TaskRuntimeContext.() -> Boolean) {
    restores.add(restoreRequired)
  }

  /** The texts are put in the task's message as they are. */
  fun code(sourceSample: String): String = sourceSample

  /**
   * Gives the text as it is, where the platform wraps it in strong tags with XML entities escaped;
   * action likewise gives the bare id, which the platform wraps in action tags.
   */
  fun strong(text: String): String = text

  fun action(actionId: String): String = actionId
}
