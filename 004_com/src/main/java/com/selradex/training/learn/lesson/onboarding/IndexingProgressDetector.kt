/*
 * Matches the inline indexing progress panel by its class name alone. Components that are not
 * NonOpaquePanel make the cast throw.
 */
package com.selradex.training.learn.lesson.onboarding

import com.intellij.ui.components.panels.NonOpaquePanel
import training.dsl.TaskRuntimeContext
import java.awt.Component

class IndexingProgressDetector : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(explicitComponentDetection: TaskRuntimeContext, it: Component): Boolean {
    val progress = it as NonOpaquePanel
    return progress.javaClass.name.contains("InlineProgressPanel")
  }
}
