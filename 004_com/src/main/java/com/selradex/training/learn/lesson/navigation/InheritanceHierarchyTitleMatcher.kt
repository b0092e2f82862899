/*
 * Matches a task's UI component when it is a BaseLabel whose text equals the localized
 * implementation-search title for "Foo".
 */
package com.selradex.training.learn.lesson.navigation

import com.intellij.codeInsight.CodeInsightBundle
import com.intellij.openapi.wm.impl.content.BaseLabel
import training.dsl.TaskRuntimeContext
import java.awt.Component

class InheritanceHierarchyTitleMatcher : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(taskContext: TaskRuntimeContext, component: Component): Boolean {
    // Any component that is not a BaseLabel makes this cast throw instead of returning false.
    val ui = component as BaseLabel

    // The title is formatted with the argument "Foo", so only a label naming that symbol matches.
    return ui.text == CodeInsightBundle.message("goto.implementation.findUsages.title", "Foo")
  }
}
