/*
 * Matches the project view stripe button when its action's template text equals the project view
 * title that IdeUICustomization gives for the lesson's project. Components that are not
 * ActionButton make the cast throw.
 */
package com.selradex.training.learn.lesson.onboarding

import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.ui.IdeUICustomization
import training.dsl.TaskRuntimeContext
import java.awt.Component

class ProjectViewTitleStripeDetector : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(explicitComponentDetection: TaskRuntimeContext, it: Component): Boolean {
    return (it as ActionButton).action.templateText ==
           IdeUICustomization.getInstance().getProjectViewTitle(explicitComponentDetection.project)
  }
}
