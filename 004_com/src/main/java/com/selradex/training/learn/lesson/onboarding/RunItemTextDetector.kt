/*
 * Matches a menu item whose text equals either of the two given run labels exactly. There is no
 * substring matching, so each string must be the full item text.
 */
package com.selradex.training.learn.lesson.onboarding

import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import training.dsl.TaskRuntimeContext
import java.awt.Component

class RunItemTextDetector(private val runItemPart: String, private val runItemMainContext: String) : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(explicitComponentDetection: TaskRuntimeContext, it: Component): Boolean {
    val ui = it as ActionMenuItem
    return ui.text == runItemPart || ui.text == runItemMainContext
  }
}
