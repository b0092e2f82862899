// Stand-in for the host platform: only what this project calls.
package training.dsl

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.application.ApplicationNamesInfo

object LessonUtil {
  val productName: String
    get() = ApplicationNamesInfo.getInstance().fullProductName

  fun rawEnter(): String = "Enter"

  /** The action's text, or its id where no action of that id is registered. */
  fun actionName(actionId: String): String = ActionManager.getInstance().getAction(actionId)?.templateText ?: actionId

  fun getHelpLink(topic: String): String = topic

  fun TaskContext.restoreIfModifiedOrMoved(sample: LessonSample? = null) {}
}
