/*
 * Holds a user-editable set of excluded functions and methods for this data-flow inspection,
 * stored through readSettings and writeSettings and edited in the options pane under
 * "excludedFunctions". exclude and isExcluded both first resolve the call's reference to a named
 * signature owner. When that fails, exclude does nothing and isExcluded reports false. KEY lets
 * other code find this inspection by its short name.
 */
package com.selradex.dfa.inspections

import com.selradex.inspections.GoExcludedFunctionsAndMethodsSettings
import com.selradex.inspections.GoMethodDescriptors
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoNamedSignatureOwner
import com.selradex.psi.impl.GoPsiUtil
import com.intellij.codeInspection.options.OptPane
import com.intellij.openapi.util.Key
import org.jdom.Element

class GoDfaErrorMayBeNotNilInspection : GoDfaInspection() {
  /**
   * Starts empty and is the only state; every method here reads or changes this one object.
   */
  private val excludedFunctions = GoExcludedFunctionsAndMethodsSettings(emptySet(), GoMethodDescriptors())

  fun exclude(callExpr: GoCallExpr) {
    val ref = GoPsiUtil.getCallReference(callExpr) ?: return
    val element = ref.resolve()
    if (element !is GoNamedSignatureOwner) return

    excludedFunctions.exclude(callExpr, element)
  }

  fun isExcluded(callExpr: GoCallExpr): Boolean {
    val ref = GoPsiUtil.getCallReference(callExpr) ?: return false
    val element = ref.resolve()
    if (element !is GoNamedSignatureOwner) return false

    return excludedFunctions.isExcluded(callExpr, element)
  }

  override fun readSettings(node: Element) {
    excludedFunctions.readSettings(node)
  }

  override fun writeSettings(node: Element) {
    excludedFunctions.writeSettings(node)
  }

  override fun getOptionsPane(): OptPane {
    return excludedFunctions.getOptionsPane("excludedFunctions");
  }

  companion object {
    /**
     * Builds a separate instance only to read its short name for the key.
     */
    val KEY: Key<GoDfaErrorMayBeNotNilInspection> = Key.create(GoDfaErrorMayBeNotNilInspection().shortName)
  }
}
