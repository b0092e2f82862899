/*
 * Component predicate for a lesson step that waits on indexing: it accepts a panel whose runtime
 * class name contains InlineProgressPanel and ignores the task context.
 */
package com.selradex.training.learn.lesson.running

import com.intellij.ui.components.panels.NonOpaquePanel
import training.dsl.TaskRuntimeContext
import java.awt.Component

class GoGenericsRunCodeWaitIndexingTasksLambdaInlinedComponentClosure0x1 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(waitIndexingTasksContext: TaskRuntimeContext, it: Component): Boolean {
    // The cast throws ClassCastException for any component that is not a NonOpaquePanel.
    val progress = it as NonOpaquePanel
    return progress.javaClass.name.contains("InlineProgressPanel")
  }
}
