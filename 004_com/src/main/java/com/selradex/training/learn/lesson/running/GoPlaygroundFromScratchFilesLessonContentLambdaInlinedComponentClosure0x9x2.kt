/*
 * Component predicate that accepts any JBCheckBox whose accessible state set, as a string,
 * contains "checked".
 */
package com.selradex.training.learn.lesson.running

import com.intellij.ui.components.JBCheckBox
import training.dsl.TaskRuntimeContext
import training.util.isToStringContains
import java.awt.Component

class GoPlaygroundFromScratchFilesLessonContentLambdaInlinedComponentClosure0x9x2 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(lessonContentContext: TaskRuntimeContext, it: Component): Boolean {
    val checkbox = it as JBCheckBox
    // Unlike the label-based check, this one does not look at the checkbox text.
    return isToStringContains(checkbox.accessibleContext.accessibleStateSet, "checked")
  }
}
