/*
 * Component predicate that accepts a JBCheckBox whose accessible state set, rendered as a string,
 * contains "checked".
 */
package com.selradex.training.learn.lesson.running

import com.intellij.ui.components.JBCheckBox
import training.dsl.TaskRuntimeContext
import training.util.isToStringContains
import java.awt.Component

class GoPlaygroundFromScratchFilesLessonContentLambdaInlinedComponentClosure0x10x1 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(lessonContentContext: TaskRuntimeContext, it: Component): Boolean {
    val checkbox = it as JBCheckBox
    // No label is checked here, so any checked JBCheckBox passed in is accepted.
    return isToStringContains(checkbox.accessibleContext.accessibleStateSet, "checked")
  }
}
