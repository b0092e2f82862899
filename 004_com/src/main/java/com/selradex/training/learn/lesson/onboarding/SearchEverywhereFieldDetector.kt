/*
 * Matches an extendable text field by walking up its parents until a Search Everywhere popup is
 * found. Fields of the same type outside that popup return false, and components that are not
 * ExtendableTextField make the cast throw.
 */
package com.selradex.training.learn.lesson.onboarding

import com.intellij.ide.actions.searcheverywhere.SearchEverywhereUI
import com.intellij.ui.components.fields.ExtendableTextField
import com.intellij.util.ui.UIUtil
import training.dsl.TaskRuntimeContext
import java.awt.Component

class SearchEverywhereFieldDetector : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(explicitComponentDetection: TaskRuntimeContext, it: Component): Boolean {
    val component = it as ExtendableTextField
    return UIUtil.getParentOfType(SearchEverywhereUI::class.java, component) != null
  }
}
