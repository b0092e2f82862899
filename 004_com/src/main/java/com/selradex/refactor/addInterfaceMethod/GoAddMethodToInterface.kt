package com.selradex.refactor.addInterfaceMethod

import com.selradex.GoFileType
import com.selradex.go.GoGotoUtil
import com.selradex.go.GoInheritorsSearch
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.refactor.GoImplementMethodsHandler
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInsight.template.Template
import com.intellij.codeInsight.template.TemplateEditingAdapter
import com.intellij.codeInsight.template.TemplateManager
import com.intellij.codeInsight.template.impl.ConstantNode
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.createSmartPointer
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.CommonProcessors

/** The "type.method" keys of the methods already added to the implementations from the file's code vision entries. */
val GO_IMPLEMENTED_METHOD_KEYS: Key<Set<String>> = Key.create("GO_IMPLEMENTED_METHOD_KEYS")

/** The name a new interface method gets until it is renamed. */
private const val NEW_METHOD_NAME = "Method"

/** The type spec of the interface the element is in, or null outside an interface. */
fun getParentInterfaceTypeSpec(element: PsiElement): GoTypeSpec? {
  val typeSpec = PsiTreeUtil.getParentOfType(element, GoTypeSpec::class.java, false) ?: return null
  return if (typeSpec.specType.type is GoInterfaceType) typeSpec else null
}

/** The named types (not interfaces) that implement the interface of the type spec. */
fun findInterfaceImplementations(typeSpec: GoTypeSpec): List<GoTypeSpec> {
  val collector = CommonProcessors.CollectProcessor<GoTypeSpec>()
  GoInheritorsSearch.INHERITORS_SEARCH.processQuery(GoGotoUtil.param(typeSpec), collector)
  return collector.results.filter { it != typeSpec && GoImplementMethodsHandler.isValidTypeSpec(it) }.distinct()
}

/**
 * Adds a method like the interface's new method spec to each type that lacks one of its name: the same signature and a body
 * that panics, after the type's last method in its file, or after its declaration.
 */
fun addMethodToImplementations(project: Project, types: List<GoTypeSpec>, newMethodSpec: GoMethodSpec) {
  val name = newMethodSpec.name ?: return
  val signature = newMethodSpec.signature?.text ?: "()"
  val documentManager = PsiDocumentManager.getInstance(project)
  // The insertions of one file go from its end backwards, so the offsets found before stay right.
  val insertions = types.filter { type -> type.isValid && type.allMethods.none { it.name == name } }
    .mapNotNull { type ->
      val file = type.containingFile
      val document = documentManager.getDocument(file) ?: return@mapNotNull null
      val anchor = type.methods.lastOrNull { it.containingFile == file } ?: GoPsiImplUtil.getTopLevelDeclaration(type) ?: type
      val text = GoImplementMethodsHandler.methodText(GoImplementMethodsHandler.receiverText(type), name, signature)
      Triple(document, anchor.textRange.endOffset, text)
    }
    .sortedByDescending { it.second }
  if (insertions.isEmpty()) return
  WriteCommandAction.runWriteCommandAction(project) {
    for ((document, offset, text) in insertions) document.insertString(offset, text)
    documentManager.commitAllDocuments()
  }
}

/**
 * Adds a method to the interface the element is in: a new method spec on a line of its own after the interface's last
 * method, whose name and parameters the template asks for; when the template ends, the types that implemented the
 * interface before get the method.
 */
fun addMethodToInterface(project: Project, editor: Editor, element: PsiElement, commandName: String) {
  val typeSpec = getParentInterfaceTypeSpec(element) ?: return
  val interfaceType = typeSpec.specType.type as? GoInterfaceType ?: return
  val offset = newMethodOffset(interfaceType) ?: return
  // Found before the new method is in the interface, since it makes these types stop implementing it.
  // Kept as pointers: the template's edit reparses the file.
  val implementations = findInterfaceImplementations(typeSpec).map { it.createSmartPointer() }
  val document = editor.document
  // An interface closed on the same line ("interface{}") gets its closing brace on a line of its own.
  val closeLine = !document.charsSequence.subSequence(offset, interfaceType.rbrace!!.textRange.startOffset).contains('\n')
  editor.caretModel.moveToOffset(offset)

  val templateManager = TemplateManager.getInstance(project)
  val template = templateManager.createTemplate("", "")
  template.addTextSegment("\n\t")
  template.addVariable("NAME", ConstantNode(NEW_METHOD_NAME), ConstantNode(NEW_METHOD_NAME), true)
  template.addTextSegment("(")
  template.addVariable("PARAMETERS", ConstantNode(""), ConstantNode(""), true)
  template.addTextSegment(")")
  template.addEndVariable()
  if (closeLine) template.addTextSegment("\n")
  WriteCommandAction.runWriteCommandAction(project, commandName, null, {
    templateManager.startTemplate(editor, template, object : TemplateEditingAdapter() {
      override fun templateFinished(template: Template, brokenOff: Boolean) {
        if (brokenOff) return
        PsiDocumentManager.getInstance(project).commitDocument(document)
        val file = PsiDocumentManager.getInstance(project).getPsiFile(document) ?: return
        val newMethodSpec = PsiTreeUtil.getParentOfType(file.findElementAt(offset + 2), GoMethodSpec::class.java, false) ?: return
        addMethodToImplementations(project, implementations.mapNotNull { it.element }, newMethodSpec)
      }
    })
  })
}

/** Where a new method spec goes: after the interface's last method or embedded type, or after its opening brace. */
private fun newMethodOffset(interfaceType: GoInterfaceType): Int? {
  if (interfaceType.rbrace == null) return null
  val last = PsiTreeUtil.getChildrenOfTypeAsList(interfaceType, GoMethodSpec::class.java).lastOrNull() ?: interfaceType.lbrace
  return last?.textRange?.endOffset
}

/** The interface as it is, and with a new method spec after its last method. */
fun generateInterfacePreview(project: Project, element: PsiElement): IntentionPreviewInfo {
  val typeSpec = getParentInterfaceTypeSpec(element) ?: return IntentionPreviewInfo.EMPTY
  val interfaceType = typeSpec.specType.type as? GoInterfaceType ?: return IntentionPreviewInfo.EMPTY
  val original = typeSpec.text
  val at = (newMethodOffset(interfaceType) ?: return IntentionPreviewInfo.EMPTY) - typeSpec.textRange.startOffset
  val modified = original.substring(0, at) + "\n\t$NEW_METHOD_NAME()" + original.substring(at)
  return IntentionPreviewInfo.CustomDiff(GoFileType.INSTANCE, original, modified)
}
