/*
 * Component predicate that accepts an ActionMenu whose text equals the captured openIn string.
 */
package com.selradex.training.learn.lesson.running

import com.intellij.openapi.actionSystem.impl.ActionMenu
import training.dsl.TaskRuntimeContext
import java.awt.Component

class GoPlaygroundFromScratchFilesLessonContentLambdaInlinedComponentClosure0x0x1(val openIn: String) : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(lessonContentContext: TaskRuntimeContext, it: Component): Boolean {
    val ui = it as ActionMenu
    // Comparison is exact and case-sensitive, so "Open In" will not match "Open in".
    return ui.text == openIn
  }
}
