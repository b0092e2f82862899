/*
 * Accepts a Swing button by passing its label and the expected replace-all text to
 * isToStringContains.
 */
package com.selradex.training.learn.lesson.navigation

import java.awt.Component
import javax.swing.JButton
import training.dsl.TaskRuntimeContext
import training.util.isToStringContains

class GoFindInFilesLessonLessonContentLambdaInlinedComponentClosure0x10x1(private val replaceAllButtonText: String) : (TaskRuntimeContext, Component) -> Boolean {

  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    // Any component that is not a JButton makes the cast throw ClassCastException.
    return isToStringContains((component as JButton).text, replaceAllButtonText)
  }
}
