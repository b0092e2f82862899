/*
 * Finds the first line in the lesson's editor whose only gutter icon is a run line marker, and
 * returns that line's strip of the gutter as the area to highlight. Returns null if none matches
 * or the gutter belongs to another editor.
 */
package com.selradex.training.learn.lesson.onboarding

import com.intellij.codeInsight.daemon.LineMarkerInfo
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import training.dsl.TaskRuntimeContext
import java.awt.Component
import java.awt.Rectangle

class GutterRunLineDetector : (TaskRuntimeContext, Component) -> Rectangle? {
  override fun invoke(explicitComponentPartDetection: TaskRuntimeContext, it: Component): Rectangle? {
    val ui = it as EditorGutterComponentEx
    if (ui.editor != explicitComponentPartDetection.editor) return null
    for (line in 0 until explicitComponentPartDetection.editor.document.lineCount) {
      val highlighters = ui.getGutterRenderers(line)
      // singleOrNull yields null when a line has zero or several renderers, so lines with any
      // extra icon are skipped.
      val first = highlighters.singleOrNull() as? LineMarkerInfo.LineMarkerGutterIconRenderer<*>
      if (first?.featureId == "run") {
        val lineY = explicitComponentPartDetection.editor.visualLineToY(line)

        // With a gutter 60 wide, this gives x 25 and width 20, one line tall.
        return Rectangle(25, lineY, ui.width - 40, explicitComponentPartDetection.editor.lineHeight)
      }
    }
    return null;
  }

}
