/*
 * Component predicate that accepts an ActionMenuItem whose text equals the captured
 * openInPlaygroundAction string.
 */
package com.selradex.training.learn.lesson.running

import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import training.dsl.TaskRuntimeContext
import java.awt.Component

class GoPlaygroundFromScratchFilesLessonContentLambdaInlinedComponentClosure0x0x2(val openInPlaygroundAction: String) : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(lessonContentContext: TaskRuntimeContext, it: Component): Boolean {
    val ui = it as ActionMenuItem
    // Exact equality, so surrounding text such as a mnemonic suffix makes the match fail.
    return ui.text == openInPlaygroundAction
  }
}
