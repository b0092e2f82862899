/*
 * Matches a component that is an action button whose action template text equals the given button
 * text.
 */
package com.selradex.training.learn.lesson.navigation

import com.intellij.openapi.actionSystem.impl.ActionButton
import java.awt.Component
import training.dsl.TaskRuntimeContext

class GoFindInFilesLessonHighlightAndTriggerWhenButtonSelectedInlinedComponentClosure(private val buttonText: String) : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    // The cast throws ClassCastException for any component that is not an ActionButton.
    return (component as ActionButton).action.templateText == buttonText
  }
}
