/*
 * Component predicate that accepts an ActionButton whose action's class matches the playground run
 * action by name.
 */
package com.selradex.training.learn.lesson.running

import com.intellij.openapi.actionSystem.impl.ActionButton
import training.dsl.TaskRuntimeContext
import training.util.isToStringContains
import java.awt.Component

class GoPlaygroundFromScratchFilesLessonContentLambdaInlinedComponentClosure0x2x1 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(lessonContentContext: TaskRuntimeContext, it: Component): Boolean {
    val button = it as ActionButton
    // Class.toString yields "class " plus the full name, so the substring still matches, and so
    // does any class whose name begins with this one.
    return isToStringContains(button.action.javaClass, "com.selradex.playground.actions.GoRunPlaygroundAction")
  }
}
