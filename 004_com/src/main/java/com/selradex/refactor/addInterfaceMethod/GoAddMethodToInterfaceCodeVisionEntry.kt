/*
 * Defines a code vision entry that, when clicked, adds a new method to the implementations of an
 * interface. It keeps smart pointers to the interface's method specs and to the new method spec so
 * they can be re-resolved at click time after edits. On click it builds an interface type from the
 * surviving specs plus the new one and finds implementations of that type's spec. It adds the
 * method to them, appends the method key to the file's GO_IMPLEMENTED_METHOD_KEYS and clears the
 * editor's modification stamp.
 */
package com.selradex.refactor.addInterfaceMethod

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.impl.GoElementFactory
import com.selradex.statistics.GoCodeVisionUsageCollector
import com.intellij.codeInsight.codeVision.ui.model.CodeVisionPredefinedActionEntry
import com.intellij.codeInsight.codeVision.ui.model.TextCodeVisionEntry
import com.intellij.codeInsight.hints.codeVision.ModificationStampUtil
import com.intellij.codeInsight.hints.settings.language.isInlaySettingsEditor
import com.intellij.icons.AllIcons
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.getAndUpdateUserData
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.createSmartPointer

internal class GoAddMethodToInterfaceCodeVisionEntry(
  private val newMethodKey: String,
  newMethodSpec: GoMethodSpec,
  interfaceMethodSpecs: List<GoMethodSpec>,
) : TextCodeVisionEntry(
  GoBundle.message("go.intention.add.method.to.interface"),
  "GoAddMethodToInterfaceCodeVisionProvider",
  AllIcons.Actions.SuggestedRefactoringBulb
), CodeVisionPredefinedActionEntry {
  /**
   * The specs are stored as smart pointers so that a later dereference can return null for specs
   * deleted in the meantime.
   */
  private val interfaceMethodSpecs: List<SmartPsiElementPointer<GoMethodSpec>> = interfaceMethodSpecs.map { it.createSmartPointer() }
  private val newMethodSpecPointer: SmartPsiElementPointer<GoMethodSpec> = newMethodSpec.createSmartPointer()

  override fun onClick(editor: Editor) {
    // Clicks in the inlay settings preview editor do nothing.
    if (isInlaySettingsEditor(editor)) return
    val project = editor.project ?: return
    // The click is logged before any pointer is checked, so it is counted even when the steps
    // below end early.
    GoCodeVisionUsageCollector.ADD_METHOD_TO_INTERFACE_CLICKED_EVENT.log(project)
    val newMethodSpec = newMethodSpecPointer.dereference() ?: return
    val specs = interfaceMethodSpecs.mapNotNull { it.dereference() }
    // If every existing interface spec has vanished, nothing is built or added.
    if (specs.isEmpty()) return
    val interfaceType = GoElementFactory.createInterfaceType(project, specs.toMutableList(), newMethodSpec)
    val typeSpec = interfaceType.specType?.typeSpec ?: return
    val types = findInterfaceImplementations(typeSpec)
    addMethodToImplementations(project, types, newMethodSpec)

    val file = newMethodSpec.containingFile
    // The key is added only when a collection is already stored; if none exists, the stored value
    // remains null.
    file.getAndUpdateUserData(GO_IMPLEMENTED_METHOD_KEYS) { it?.plus(newMethodKey) }
    ModificationStampUtil.clearModificationStamp(editor)
  }
}
