/*
 * Accepts a find popup panel only while its helper reports replace state; the 0x1x1 predicate
 * tests the opposite.
 */
package com.selradex.training.learn.lesson.navigation

import com.intellij.find.impl.FindPopupPanel
import java.awt.Component
import training.dsl.TaskRuntimeContext

class GoFindInFilesLessonLessonContentLambdaInlinedComponentClosure0x7x1 : (TaskRuntimeContext, Component) -> Boolean {

  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    // The cast fails for any component other than FindPopupPanel.
    return (component as FindPopupPanel).helper.isReplaceState
  }
}
