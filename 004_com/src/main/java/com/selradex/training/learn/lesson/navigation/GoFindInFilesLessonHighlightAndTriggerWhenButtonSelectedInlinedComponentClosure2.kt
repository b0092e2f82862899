/*
 * Accepts a component only when it is an action button with the given template text that is also
 * currently selected.
 */
package com.selradex.training.learn.lesson.navigation

import com.intellij.openapi.actionSystem.impl.ActionButton
import java.awt.Component
import training.dsl.TaskRuntimeContext

class GoFindInFilesLessonHighlightAndTriggerWhenButtonSelectedInlinedComponentClosure2(private val buttonText: String) : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    val actionButton = component as ActionButton
    // Matching text alone is not enough: the button must also be toggled on.
    return actionButton.action.templateText == buttonText && actionButton.isSelected
  }
}
