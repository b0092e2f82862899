/*
 * Adds a hint to Go quick documentation for type specs: an alias, or a definition whose type is
 * only a reference to another type, gets a localized message naming both types plus a shared
 * hyperlink, wrapped in a documentation content block. Any other element or spec yields an empty
 * string.
 */
package com.selradex.documentation.additional

import com.selradex.documentation.GoAdditionalDocumentationProvider
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeReferenceExpression
import com.selradex.psi.GoTypeSpec
import com.intellij.lang.documentation.DocumentationMarkup
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.psi.PsiElement
import org.jetbrains.annotations.Nls

internal class GoTypeSpecDocumentationProvider : GoAdditionalDocumentationProvider {
  private val tutorialLink: String = "https://go.dev/ref/spec#Type_identity"
  /**
   * The hyperlink HTML is built once per provider and reused by both hint messages.
   */
  private val hyperlink: String = HtmlBuilder()
    .append(HtmlChunk.link(tutorialLink, GoBundle.message("go.quick.doc.type.alias.and.definition.hint.link.text")))
    .toString()

  override fun provideAdditionalDocumentation(element: PsiElement, originalElement: PsiElement?): String {
    if (element !is GoTypeSpec) return ""
    val message = calculateMessage(element)
    // An empty message is returned as is, so no empty content block is produced.
    if (message == "") return message

    val documentationMarkup = HtmlBuilder()
    @Suppress("HardCodedStringLiteral")
    documentationMarkup.append(DocumentationMarkup.CONTENT_ELEMENT.addRaw(message))
    return documentationMarkup.toString()
  }

  @Nls
  private fun calculateMessage(typeSpec: GoTypeSpec): String {
    val name = typeSpec.name
    val type: GoType = typeSpec.specType.type ?: return ""
    // The raw source text of the type, e.g. "B" for `type A = B`.
    val referencedName = type.text
    if (typeSpec.isTypeAlias) {
      return GoBundle.message("go.quick.doc.type.alias.hint", name, referencedName, hyperlink)
    }
    // A definition whose type is a plain reference to another type
    if (type.children.size == 1 && type.firstChild is GoTypeReferenceExpression) {
      return GoBundle.message("go.quick.doc.type.definition.hint", name, referencedName, hyperlink)
    }
    // Definitions with any other type shape get no hint.
    return ""
  }
}
