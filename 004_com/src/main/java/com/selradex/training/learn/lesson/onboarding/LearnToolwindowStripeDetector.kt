/*
 * Matches the Learn tool window stripe button by comparing its action's template text with the
 * bundled Learn stripe label. Components that are not ActionButton make the cast throw.
 */
package com.selradex.training.learn.lesson.onboarding

import com.intellij.openapi.actionSystem.impl.ActionButton
import training.dsl.TaskRuntimeContext
import training.learn.LearnBundle
import java.awt.Component

class LearnToolwindowStripeDetector : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(explicitComponentDetection: TaskRuntimeContext, it: Component): Boolean {
    return (it as ActionButton).action.templateText == LearnBundle.message("toolwindow.stripe.Learn")
  }
}
