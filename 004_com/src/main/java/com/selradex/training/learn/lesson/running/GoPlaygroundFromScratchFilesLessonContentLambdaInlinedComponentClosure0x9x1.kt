/*
 * Component predicate that accepts a JBCheckBox whose visible text contains the localized
 * run-locally label.
 */
package com.selradex.training.learn.lesson.running

import com.selradex.i18n.GoBundle
import com.intellij.ui.components.JBCheckBox
import training.dsl.TaskRuntimeContext
import training.util.isToStringContains
import java.awt.Component

class GoPlaygroundFromScratchFilesLessonContentLambdaInlinedComponentClosure0x9x1 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(lessonContentContext: TaskRuntimeContext, it: Component): Boolean {
    val checkbox = it as JBCheckBox
    // Uses the checkbox's own text rather than its accessible name, and ignores whether it is
    // checked.
    return isToStringContains(checkbox.text, GoBundle.message("go.playground.actions.run.locally.text"))
  }
}
