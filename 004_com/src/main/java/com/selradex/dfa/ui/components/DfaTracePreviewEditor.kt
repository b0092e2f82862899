/*
 * Builds a preview editor over a PSI file's document and wraps it in a scroll panel that fills and
 * resizes with its row, for display inside a DfaTracePanel. The editor and its component are
 * created together on the first call to getEditor or getComponent, so both refer to the same
 * instance. Editor creation runs as an extension on the panel, which ties the editor's release to
 * the panel's disposal; gutter, folding and border settings are applied afterwards.
 */
package com.selradex.dfa.ui.components

import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.colors.EditorColors
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.psi.PsiFile
import com.intellij.psi.util.fileDocument
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import javax.swing.JComponent

class DfaTracePreviewEditor(val project: Project, val file: PsiFile, val panel: DfaTracePanel) {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first accesses still build only one
   * editor and panel.
   */
  private val previewEditor: PreviewEditor by lazy {
    val editor = createEditor(project, file)
    val component = panel {
      row { scrollCell(editor.component).align(Align.FILL) }.resizableRow()
    }
    return@lazy PreviewEditor(editor, component)
  }

  fun getEditor() = previewEditor.editor
  fun getComponent(): JComponent = previewEditor.component

  /**
   * Written as an extension so that this is the panel, which serves as the Disposable parent; the
   * private createEditor calls it with the class's own panel.
   */
  fun DfaTracePanel.createEditor(project: Project, file: PsiFile): EditorEx {
    val virtualFile = file.virtualFile
    val document = file.fileDocument
    val editor = EditorFactory.getInstance().createEditor(document, project, virtualFile, false, EditorKind.PREVIEW)
    // The editor lives as long as the owning panel
    Disposer.register(this) { EditorFactory.getInstance().releaseEditor(editor) }
    // Relies on the factory returning an EditorEx; any other implementation would throw
    // ClassCastException here.
    return editor as EditorEx
  }

  private fun createEditor(project: Project, file: PsiFile): EditorEx {
    return panel.createEditor(project, file).also { initSettings(it) }
  }

  private fun initSettings(editor: EditorEx) {
    // Using the default background for the gutter makes it blend with the text area.
    editor.colorsScheme.setColor(EditorColors.GUTTER_BACKGROUND, editor.colorsScheme.defaultBackground)
    // Clearing these attributes removes the special styling of collapsed regions.
    editor.colorsScheme.setAttributes(EditorColors.FOLDED_TEXT_ATTRIBUTES, null)
    editor.scrollPane.border = JBUI.Borders.empty()
    editor.settings.apply {
      isFoldingOutlineShown = true
      isAutoCodeFoldingEnabled = false
      isLineMarkerAreaShown = true
      isGutterIconsShown = false
      additionalColumnsCount = 0
      additionalLinesCount = 0
      isLeadingWhitespaceShown = true
    }
    editor.component.apply {
      border = JBUI.Borders.empty()
      // A zero preferred size stops the editor from widening or lengthening the layout; the FILL
      // alignment sizes it instead.
      preferredSize = Dimension()
    }
    editor.component.revalidate()
  }

  data class PreviewEditor(val editor: EditorEx, val component: JComponent)
}
