/*
 * Returns true when the given menu item's text exactly equals any one of the three debug labels
 * supplied when this predicate is constructed.
 */
package com.selradex.training.learn.lesson.debugging

import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import java.awt.Component
import training.dsl.TaskRuntimeContext

class GoDebugFunctionCallsLessonLessonContentLambdaInlinedComponentClosure0x1x1(private val debugItemPart: String, private val debugItemMainContext: String, private val debugItem: String) : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(it: TaskRuntimeContext, ui: Component): Boolean {
    // The cast throws if the component is not an ActionMenuItem, so this predicate must only be
    // applied to menu items.
    ui as ActionMenuItem
    return ui.text == debugItemPart || ui.text == debugItemMainContext || ui.text == debugItem
  }
}
