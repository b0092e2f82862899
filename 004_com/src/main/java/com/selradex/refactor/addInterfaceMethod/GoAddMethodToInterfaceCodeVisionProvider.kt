package com.selradex.refactor.addInterfaceMethod

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoFile
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoTypeSpec
import com.intellij.codeInsight.codeVision.CodeVisionAnchorKind
import com.intellij.codeInsight.codeVision.CodeVisionEntry
import com.intellij.codeInsight.codeVision.CodeVisionRelativeOrdering
import com.intellij.codeInsight.hints.codeVision.DaemonBoundCodeVisionProvider
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile

/**
 * Offers, above a method spec added to an interface since the file's editor was opened, to add the method to the types
 * that implement the interface's other methods. The methods an interface has when the code vision is first computed for
 * the file (and those added to the implementations since) are kept in [GO_IMPLEMENTED_METHOD_KEYS]; leaving the editor
 * drops them (see [GoAddMethodToInterfaceCodeVisionEditorListener]).
 */
class GoAddMethodToInterfaceCodeVisionProvider : DaemonBoundCodeVisionProvider {
  override fun computeForEditor(editor: Editor, file: PsiFile): List<Pair<TextRange, CodeVisionEntry>> {
    if (file !is GoFile) return emptyList()
    val interfaces = file.types.mapNotNull { spec -> (spec.specType.type as? GoInterfaceType)?.let { spec to it } }
    val known = file.getUserData(GO_IMPLEMENTED_METHOD_KEYS)
    if (known == null) {
      file.putUserData(GO_IMPLEMENTED_METHOD_KEYS, interfaces.flatMap { (spec, type) -> type.methods.mapNotNull { methodKey(spec, it) } }.toSet())
      return emptyList()
    }
    return interfaces.flatMap { (spec, type) ->
      val methods = type.methods
      methods.mapNotNull { method ->
        val key = methodKey(spec, method) ?: return@mapNotNull null
        val others = methods.filter { it != method }
        // an interface of no other method is implemented by every type: nothing tells which ones are meant
        if (key in known || others.isEmpty()) return@mapNotNull null
        method.textRange to GoAddMethodToInterfaceCodeVisionEntry(key, method, others)
      }
    }
  }

  private fun methodKey(spec: GoTypeSpec, method: GoMethodSpec): String? {
    val name = method.name ?: return null
    return "${spec.name}.$name"
  }

  override val id: String get() = ID
  override val name: String get() = GoBundle.message("go.intention.add.method.to.interface")
  override val groupId: String get() = ID
  override val defaultAnchor: CodeVisionAnchorKind get() = CodeVisionAnchorKind.Top
  override val relativeOrderings: List<CodeVisionRelativeOrdering> get() = listOf(CodeVisionRelativeOrdering.CodeVisionRelativeOrderingFirst)

  companion object {
    // The id the entries name as their provider.
    const val ID = "GoAddMethodToInterfaceCodeVisionProvider"
  }
}
