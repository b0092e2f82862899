/*
 * Private task helpers for this lesson. They provide a restore condition that considers both
 * lesson UI and background progress, a highlight over one editor gutter line, and a scan of the
 * active progress indicators.
 */
@file:JvmName("GoRunConfigurationLessonKt")

package com.selradex.training.learn.lesson.running

import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.progress.impl.BackgroundableProcessIndicator
import com.intellij.openapi.progress.impl.CoreProgressManager
import training.dsl.TaskContext
import java.awt.Rectangle

private fun TaskContext.restoreByUiAndBackgroundTask(taskTitleRegex: String,
                                                     delayMillis: Int = 0,
                                                     restoreId: TaskContext.TaskId? = null) {
  val regex = Regex(taskTitleRegex)
  // Restore fires only when the previous task's UI is gone and no matching backgroundable task is
  // still running.
  restoreState(restoreId, delayMillis) {
    // A null previous UI also counts as not showing.
    var result = previous.ui?.isShowing != true
    if (result) {
      result = !isBackgroundableTaskRunning(regex)
    }
    result
  }
}

/** Highlights the gutter area of the given line in the current editor. */
private fun TaskContext.highlightRunGutters(
  startLineIndex: Int, highlightInside: Boolean = false, usePulsation: Boolean = false) =
  triggerAndBorderHighlight {
    this.highlightInside = highlightInside
    this.usePulsation = usePulsation
  }.componentPart { ui: EditorGutterComponentEx ->
    if (ui.editor != editor) {
      // Gutters of other editors yield no rectangle, so only the current editor is highlighted.
      null
    } else editor.run {
      val targetY = visualLineToY(startLineIndex)
      Rectangle(25, targetY, ui.width - 40, lineHeight * 1)
    }
  }

private fun isBackgroundableTaskRunning(titleRegex: Regex): Boolean =
  CoreProgressManager.getCurrentIndicators()
    .firstOrNull { it is BackgroundableProcessIndicator && it.isRunning && titleRegex.find(it.title) != null } != null
