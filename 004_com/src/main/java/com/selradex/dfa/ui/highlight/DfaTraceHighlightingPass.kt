/*
 * Shows the step numbers of the trace selected in DfaHighlightedTraceService as inline hints in
 * the editor. doCollectInformation turns the trace nodes that lie in this file into elements and
 * labels, and stores them in an AtomicReference. doApplyInformationToEditor then reads that list
 * and matches it against existing ColoredHintRenderer inlays: it disposes stale ones and adds
 * missing ones. Apply sees only the list that collect last stored. The last node of the trace is
 * colored as the sink, and the selected node is drawn bold.
 */
package com.selradex.dfa.ui.highlight

import com.selradex.dfa.ui.components.DfaTracePanel
import com.selradex.dfa.ui.components.getNodeIdxText
import com.selradex.dfa.ui.descriptors.restoreElement
import com.intellij.codeHighlighting.TextEditorHighlightingPass
import com.intellij.codeInsight.daemon.impl.HintRenderer
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsContexts
import com.intellij.psi.PsiFile
import com.intellij.psi.util.endOffset
import com.intellij.psi.util.startOffset
import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.usageView.UsageInfo
import java.awt.Font
import java.nio.file.Paths
import java.util.concurrent.atomic.AtomicReference

class DfaTraceHighlightingPass(
  private val myFile: PsiFile,
  private val editor: Editor,
  private val service: DfaHighlightedTraceService,
) : TextEditorHighlightingPass(myFile.project, editor.document), DumbAware {

  private data class NodeHighlightData(
    val usageInfo: UsageInfo,
    val text: String,
    val isTarget: Boolean,
    val isSelected: Boolean,
  )

  /**
   * Written by the collect phase and read by the apply phase, which the platform may run on
   * different threads, so the finished list is handed over whole.
   */
  private val highlightInfos = AtomicReference<List<NodeHighlightData>>(listOf())

  override fun doCollectInformation(progress: ProgressIndicator) {
    val virtualFile = myFile.virtualFile ?: return

    /**
     * Cleared first so that any early return below leaves an empty list, and the apply step then
     * removes every old hint.
     */
    highlightInfos.set(listOf())

    val highlightedData = getTraceDataToHighlightIfSelected(service.highlightedTraceState.value) ?: return
    /**
     * Prefers the canonical path and falls back to the raw path when it is null.
     */
    val virtualFilePath = virtualFile.canonicalPath ?: virtualFile.path
    val path = Paths.get(virtualFilePath)
    val nodesInFile = highlightedData.getRelevantNodesByFilePath(path)
    if (nodesInFile.isEmpty()) {
      return
    }

    /**
     * Nodes whose element cannot be restored are dropped, so this list may be shorter than
     * nodesInFile.
     */
    val highlights = nodesInFile
      .mapNotNull { (idx, loc) ->
        buildHighlightInfo(idx, loc, highlightedData.traceSize, highlightedData.selectedTraceIdx == idx)
      }

    highlightInfos.set(highlights)
  }

  private fun buildHighlightInfo(
    index: Int,
    location: IrLocation,
    traceSize: Int,
    isSelected: Boolean
  ): NodeHighlightData? {
    // Returns null when the location no longer maps to a PSI element in the project.
    val element = location.restoreElement(myProject) ?: return null
    // Both the index and the trace size go into the label text.
    val text = getNodeIdxText(index, traceSize)
    val usageInfo = UsageInfo(element)

    return NodeHighlightData(
      usageInfo = usageInfo,
      text = text,
      isTarget = index == traceSize - 1,
      isSelected = isSelected,
    )
  }

  private fun hasRendererWithText(
    inlay: Inlay<*>,
    text: String
  ): Boolean = inlay.renderer.let { it is HintRenderer && it.text == text }

  override fun doApplyInformationToEditor() {
    val highlights = highlightInfos.get()
    // Covers the whole file's range.
    val inlineElementsInRange: List<Inlay<*>> = editor.inlayModel
      .getInlineElementsInRange(myFile.startOffset, myFile.endOffset)
    // Only hints made by this pass's renderer are touched, and other inlays stay.
    val inlinedElements: List<Inlay<*>> = inlineElementsInRange.filter { it.renderer is ColoredHintRenderer }
    // Keyed by the element's start offset, which is the offset where new hints are added below, so
    // it can be compared with inlay.offset.
    val usedOffsets = highlights.groupBy { it.usageInfo.element?.startOffset }
    // An inlay is kept only if a highlight at the same offset has the same text and neither is
    // selected. Selected ones are always rebuilt, so the bold style follows the current selection.
    val (toKeep, toRemove) = inlinedElements.partition { inlinedElement ->
      val inlinedOffset = inlinedElement.offset
      usedOffsets.containsKey(inlinedOffset) && usedOffsets[inlinedOffset].orEmpty().any { highlightData ->
        hasRendererWithText(inlinedElement, highlightData.text) && !highlightData.isSelected &&
          !(inlinedElement.renderer as ColoredHintRenderer).isSelected
      }
    }

    // Disposing an inlay removes it from the editor.
    toRemove.forEach { Disposer.dispose(it) }

    highlights.forEach { (usageInfo, text, isTarget, isSelected) ->
      val element = usageInfo.element ?: return@forEach
      val textRange = element.textRange ?: return@forEach

      // A highlight gets a new inlay only when no kept inlay, at any offset, shows the same text.
      val noneKept = toKeep.none { hasRendererWithText(it, text) }

      if (noneKept) {
        // With relatesToPrecedingText false, the hint is attached to the element's text that
        // follows it.
        editor.inlayModel.addInlineElement(
          textRange.startOffset, /*relatesToPrecedingText=*/false, ColoredHintRenderer(
            text = text,
            isTarget = isTarget,
            isSelected = isSelected,
          )
        )
      }
    }
  }

  /**
   * Adds the trace colors to the platform's default hint style, keeping the flags it was built
   * with so that apply can compare selection state.
   */
  private class ColoredHintRenderer(
    text: @NlsContexts.HintText String,
    val isTarget: Boolean,
    val isSelected: Boolean,
  ) : HintRenderer(text) {
    override fun getTextAttributes(editor: Editor): TextAttributes? {
      val textAttributes = super.getTextAttributes(editor) ?: return null
      // The clone keeps the object returned by super unchanged.
      val attributes = textAttributes.clone().apply {
        foregroundColor = if (isTarget) DfaTracePanel.SINK_TEXT_COLOR else DfaTracePanel.HINT_TEXT_COLOR
        if (isSelected) {
          fontType = Font.BOLD
        }
      }

      return attributes
    }
  }
}
