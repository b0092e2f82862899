/*
 * Supplies the clickable code vision hint shown above a Go type declaration, which runs the
 * implement-methods handler for that type. The type spec is held only through a smart pointer, and
 * both the anchor range and the click handler re-resolve it and climb to its top-level
 * declaration. A hint whose type is gone therefore anchors to an empty range and ignores clicks,
 * while a real click logs a usage event before the handler runs.
 */
package com.selradex.refactor.implementInterface

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoTopLevelDeclaration
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.refactor.GoImplementMethodsHandler
import com.selradex.statistics.GoCodeVisionUsageCollector
import com.intellij.codeInsight.codeVision.ui.model.CodeVisionPredefinedActionEntry
import com.intellij.codeInsight.codeVision.ui.model.TextCodeVisionEntry
import com.intellij.codeInsight.hints.settings.language.isInlaySettingsEditor
import com.intellij.icons.AllIcons
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import com.intellij.psi.createSmartPointer

internal class GoImplementInterfaceCodeVisionEntry(
  private val typeSpec: GoTypeSpec
) : TextCodeVisionEntry(
  GoBundle.message("code.vision.implement.interface.name"),
  GoImplementInterfaceCodeVisionProvider.ID,
  AllIcons.Actions.SuggestedRefactoringBulb
), CodeVisionPredefinedActionEntry {
  /**
   * Survives reparsing between computing the hint and clicking it; dereference yields null once
   * the type is gone.
   */
  private val typeSpecPointer = typeSpec.createSmartPointer()

  private fun getTypeDeclaration(): GoTopLevelDeclaration? =
    typeSpecPointer.dereference()?.let { GoPsiImplUtil.getTopLevelDeclaration(it) }

  val anchorTextRange: TextRange get() = getTypeDeclaration()?.textRange ?: TextRange.EMPTY_RANGE

  override fun onClick(editor: Editor) {
    // Clicks in the settings preview editor must not change code.
    if (editor.isInlaySettingsEditor) return
    val currentSpec = typeSpecPointer.dereference() ?: return
    val typeDeclaration = GoPsiImplUtil.getTopLevelDeclaration(currentSpec) ?: return
    GoCodeVisionUsageCollector.IMPLEMENT_INTERFACE_CLICKED_EVENT_ID.log(typeDeclaration.project)
    GoImplementMethodsHandler.invoke(editor.project!!, editor, currentSpec.containingFile, currentSpec, typeDeclaration)
  }
}
