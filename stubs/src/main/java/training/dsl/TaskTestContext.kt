// Stand-in for the host platform: only what this project calls.
package training.dsl

import com.intellij.openapi.actionSystem.ActionManager

/** The steps a lesson's test runs for a task: here actions by id. */
class TaskTestContext(val runtime: TaskRuntimeContext) {
  fun actions(vararg actionIds: String) {
    for (id in actionIds) ActionManager.getInstance().getAction(id)
  }

  companion object {
    @JvmStatic
    var inTestMode: Boolean = false
  }
}
