/*
 * Component predicate that accepts an ActionButton whose accessible name contains the captured
 * runName.
 */
package com.selradex.training.learn.lesson.running

import com.intellij.openapi.actionSystem.impl.ActionButton
import training.dsl.TaskRuntimeContext
import training.util.isToStringContains
import java.awt.Component

class GoPlaygroundFromScratchFilesLessonContentLambdaInlinedComponentClosure0x11x1(val runName: String) : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(lessonContentContext: TaskRuntimeContext, it: Component): Boolean {
    val button = it as ActionButton
    // Substring match: with runName "Run", an accessible name "Run 'main'" also matches.
    return isToStringContains(button.accessibleContext.accessibleName, runName)
  }
}
