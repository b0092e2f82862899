// Stand-in for the host platform: only what this project calls.
package training.dsl

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import java.awt.Component
import java.awt.KeyboardFocusManager

/** What a running task sees: the learning project, the lesson's editor and the task before it. */
open class TaskRuntimeContext(val project: Project, val editor: Editor, val previous: PreviousTaskInfo = PreviousTaskInfo()) {
  val focusOwner: Component?
    get() = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
}
