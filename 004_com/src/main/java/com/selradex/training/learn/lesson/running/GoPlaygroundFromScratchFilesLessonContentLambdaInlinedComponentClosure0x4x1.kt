/*
 * Component predicate that accepts an ActionButton whose accessible name contains the localized
 * load-to-playground action label.
 */
package com.selradex.training.learn.lesson.running

import com.selradex.i18n.GoBundle
import com.intellij.openapi.actionSystem.impl.ActionButton
import training.dsl.TaskRuntimeContext
import training.util.isToStringContains
import java.awt.Component

class GoPlaygroundFromScratchFilesLessonContentLambdaInlinedComponentClosure0x4x1 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(lessonContentContext: TaskRuntimeContext, it: Component): Boolean {
    val button = it as ActionButton
    // The label is resolved from GoBundle on each call, so the match follows the current locale's
    // text.
    return isToStringContains(button.accessibleContext.accessibleName, GoBundle.message("go.playground.actions.load.text"))
  }
}
