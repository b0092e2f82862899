/*
 * Finds web addresses inside Go string literals. The value is decoded through the literal's
 * escaper, so escape sequences become real characters before splitting. It is cut at the positions
 * of the delimiter characters. Each segment that passes the URL check is mapped back through the
 * same escaper from decoded offsets to offsets in the literal, so the WebReference range covers
 * the source text.
 */
package com.selradex.microservices.references

import com.selradex.psi.GoStringLiteral
import com.selradex.util.GoStringLiteralEscaper
import com.intellij.openapi.paths.GlobalPathReferenceProvider
import com.intellij.openapi.paths.WebReference
import com.intellij.openapi.util.TextRange
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext
import com.intellij.util.containers.withPrevious

/**
 * Adds references to web-addresses
 * Decoded text of the string literal is split and checked for urls via [GlobalPathReferenceProvider.isWebReferenceUrl]
 */
internal class GoWebReferenceContributor : PsiReferenceProvider() {

  /**
   * Only these whitespace characters end a segment; punctuation stays inside it.
   */
  private val delimiters = setOf('\r', '\n', ' ', '\t')

  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    // Literals whose raw text has no colon return nothing without being decoded.
    if(element is GoStringLiteral && element.textContains(':')) {
      val valueRangeInHost = ElementManipulators.getValueTextRange(element)
      val literalTextEscaper: GoStringLiteralEscaper = element.createLiteralTextEscaper() as GoStringLiteralEscaper
      val decodedText = StringBuilder().also { literalTextEscaper.decode(valueRangeInHost, it) }.toString()

      return findDelimiterIndexes(decodedText)
        .withPrevious()
        .mapNotNull { createValidRangeOrNull(it.second, it.first) }
        .mapNotNull { rangeInDecoded -> createWebReferenceOrNull(rangeInDecoded, decodedText, literalTextEscaper, valueRangeInHost, element) }
        .toList()
        .toTypedArray()
    }
    return PsiReference.EMPTY_ARRAY
  }

  private fun findDelimiterIndexes(decodedText: String): Sequence<Int> =
    sequenceOf(-1) + decodedText.asSequence().mapIndexedNotNull { index, c -> delimiterIndexOrNull(index, c) } + decodedText.length

  /**
   * Returns null if given [c] is not a delimiter, otherwise returns [index]
   */
  internal fun delimiterIndexOrNull(index: Int, c: Char): Int? = if (delimiters.contains(c)) index else null

  private fun createValidRangeOrNull(previousDelimiterIndex: Int?, nextDelimiterIndex: Int?): TextRange? =
    if (previousDelimiterIndex != null &&
        nextDelimiterIndex != null &&
        previousDelimiterIndex < nextDelimiterIndex) TextRange.create(previousDelimiterIndex + 1, nextDelimiterIndex)
    else null

  private fun createWebReferenceOrNull(rangeInDecoded: TextRange, decodedText: String, literalTextEscaper: GoStringLiteralEscaper, valueRangeInHost: TextRange, host: GoStringLiteral): WebReference? {
    val mayBeUrl = rangeInDecoded.substring(decodedText)

    if (!GlobalPathReferenceProvider.isWebReferenceUrl(mayBeUrl)) {
      return null
    }

    // Decoded and source offsets differ wherever an escape sequence occurs, so both ends are
    // translated separately within the value range.
    val segmentStartInElement = literalTextEscaper.getOffsetInHost(rangeInDecoded.startOffset, valueRangeInHost)
    val segmentEndInElement = literalTextEscaper.getOffsetInHost(rangeInDecoded.endOffset, valueRangeInHost)
    return WebReference(host, TextRange(segmentStartInElement, segmentEndInElement), mayBeUrl)
  }
}
