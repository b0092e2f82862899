package com.selradex.documentation.langspecparser

import com.selradex.documentation.GoKeywordDescription
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

/**
 * A KeywordDescriptionGenerator is able to enrich a Go keyword XML description object ([GoKeywordDescription]) with the full keyword
 * description and absolute links.
 */
class KeywordDescriptionGenerator(
  /** The complete html file that contains the Go language specifications */
  private val languageSpecification: Document,

  /** URL to the Go language specification, used to make relative links absolute */
  private val specURL: String
) {

  /** Creates enriched copy of [goKeyword] and returns it. see [addTextToKeywordDescription] for further information. */
  fun copyKeywordDescriptionAndAddText(goKeyword: GoKeywordDescription): GoKeywordDescription {
    // Works on a clone so the shared keyword list stays untouched and can be reused for every
    // keyword.
    val completeGoKeywordDescription = goKeyword.clone() as GoKeywordDescription
    addTextToKeywordDescription(completeGoKeywordDescription)
    // Must run after the text is added, because the section id is read from the still-relative
    // link; prefixing first would change what the split sees.
    makeSpecificationLinkAbsolute(completeGoKeywordDescription)
    return completeGoKeywordDescription
  }

  /**
   * Enriches [goKeywordDescription] with a full keyword description, i.e. sets its description text to the first paragraph
   * following the keyword's section in the specification, with same-document links made absolute.
   */
  private fun addTextToKeywordDescription(goKeywordDescription: GoKeywordDescription) {
    // Get the part of the link after the hash symbol; e.g. "Package_clause" in a link ending with "#Package_clause"
    val specFileSection = goKeywordDescription.specificationLink.split('#')[1]
    // An unknown section id leaves the description text unchanged rather than failing.
    val specFileBody = languageSpecification.getElementById(specFileSection) ?: return

    // Takes the first paragraph among the following siblings only, so text nested inside the
    // section element itself is not used.
    val specFileBodyNextParagraphRelative = specFileBody.nextElementSiblings().select("p").first() ?: return
    val specFileBodyNextParagraphAbsolute = rewriteRelativeLinks(specFileBodyNextParagraphRelative).toString()

    // Keep only printable ASCII characters and the section sign
    val lengthBeforeFilter = specFileBodyNextParagraphAbsolute.length
    val keywordDescription = specFileBodyNextParagraphAbsolute.filter { isPrintableASCIIOrSectionSign(it) }
    val lengthAfterFilter = keywordDescription.length
    // The warning is only printed; the filtered text is stored either way, so dropped characters
    // never stop generation.
    if (lengthBeforeFilter != lengthAfterFilter) {
      println("WARN: truncated ${lengthBeforeFilter - lengthAfterFilter}characters whileprocessing description text for keyword ${goKeywordDescription.keyword}")
    }
    goKeywordDescription.descriptionText = keywordDescription
  }

  /**
   * [rewriteRelativeLinks] makes all links in [e] referencing the same document absolute in such a manner that the resulting links
   * reference the same position within the specification document [specURL].
   */
  private fun rewriteRelativeLinks(e: Element): Element {
    val links = e.select("a")
    for (it in links) {
      val curHref = it.attr("href")
      // determine if the link reference the same document
      if (curHref.startsWith('#')) {
        // Only same-document anchors are prefixed; external and already absolute links keep their
        // href.
        val prefixedHref = specURL + curHref
        it.attr("href", prefixedHref)
      }
    }
    return e
  }

  /** Replaces the relative specification link by an absolute link using [specURL] as a basis. */
  private fun makeSpecificationLinkAbsolute(goKeywordDescription: GoKeywordDescription) {
    goKeywordDescription.specificationLink = specURL + goKeywordDescription.specificationLink
  }
}
