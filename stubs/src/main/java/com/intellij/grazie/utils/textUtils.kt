// Stand-in for the host platform: only what this project calls.
@file:JvmName("TextUtils")

package com.intellij.grazie.utils

import com.intellij.grazie.text.TextContent
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiWhiteSpace

/**
 * The element with the siblings before and after it that the filter accepts, as long as only white space without
 * a blank line stands between them; in order.
 */
fun PsiElement.getNotSoDistantSimilarSiblings(filter: (PsiElement) -> Boolean): List<PsiElement> {
  fun near(space: PsiElement?): Boolean = space is PsiWhiteSpace && space.text.count { it == '\n' } < 2
  val before = ArrayList<PsiElement>()
  var space = prevSibling
  while (near(space) && space!!.prevSibling?.let(filter) == true) {
    before.add(space.prevSibling)
    space = space.prevSibling.prevSibling
  }
  val after = ArrayList<PsiElement>()
  space = nextSibling
  while (near(space) && space!!.nextSibling?.let(filter) == true) {
    after.add(space.nextSibling)
    space = space.nextSibling.nextSibling
  }
  return before.reversed() + this + after
}

private fun replaceEscapes(content: TextContent, escapes: Map<Char, String>): TextContent {
  var result = content
  var i = result.length - 2
  while (i >= 0) {
    val replacement = if (result[i] == '\\') escapes[result[i + 1]] else null
    if (replacement != null && (i == 0 || result[i - 1] != '\\')) result = result.replaceRange(TextRange(i, i + 2), replacement)
    i--
  }
  return result
}

/** The text with each backslash escape of white space ("\n", "\t", "\r") made that white space. */
fun replaceBackslashEscapedWhitespace(content: TextContent): TextContent =
  replaceEscapes(content, mapOf('n' to "\n", 't' to "\t", 'r' to "\r"))

/** The text with each vertical tab escape ("\v") made a line break. */
fun replaceEscapedVerticalTab(content: TextContent): TextContent = replaceEscapes(content, mapOf('v' to "\n"))
