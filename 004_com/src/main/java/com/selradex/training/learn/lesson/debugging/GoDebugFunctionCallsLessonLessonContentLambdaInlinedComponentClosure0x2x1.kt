/*
 * Matches a tool window tab label whose accessible name contains "Debug".
 */
package com.selradex.training.learn.lesson.debugging

import com.intellij.openapi.wm.impl.content.BaseLabel
import java.awt.Component
import training.dsl.TaskRuntimeContext
import training.util.isToStringContains

class GoDebugFunctionCallsLessonLessonContentLambdaInlinedComponentClosure0x2x1 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(it: TaskRuntimeContext, ui: Component): Boolean {
    // The cast throws for any component that is not a BaseLabel, so only such labels may be passed
    // in.
    ui as BaseLabel
    return ui.accessibleContext.accessibleName.isToStringContains("Debug")
  }
}
