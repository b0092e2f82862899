/*
 * Component predicate that accepts an editor tab label whose string form contains "scratch".
 */
package com.selradex.training.learn.lesson.running

import com.intellij.ui.tabs.impl.TabLabel
import training.dsl.TaskRuntimeContext
import training.util.isToStringContains
import java.awt.Component

class GoPlaygroundFromScratchFilesLessonContentLambdaInlinedComponentClosure0x0x3 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(lessonContentContext: TaskRuntimeContext, it: Component): Boolean {
    val tab = it as TabLabel
    // The match is on the tab's toString text, not on a title field, and is case-sensitive.
    return isToStringContains(tab, "scratch")
  }
}
