/*
 * Merges several directives of one kind into one new directive, keeping their comments as text
 * inside it. apply builds the merged element once, so getPreview and perform share that same
 * instance. Each directive's content becomes a flat list of strings, which is handed to the
 * merged-directive factory.
 */
package com.selradex.vgo.mod.intentions.merge

import com.intellij.psi.PsiElement

/**
 * Common simple strategy used for "compatible" directives (`exclude`),
 * thus same comment handling and same packing (without `name version name version ...` worries).
 */
internal abstract class VgoDirectivesSimpleMergeStrategy<T : PsiElement>(
    private val extractDirectiveContent: (T) -> DirectiveContent,
    private val createMergedDirective: (List<String>) -> T
) : VgoDirectivesBaseMergeStrategy<T>() {

    override fun apply(directives: List<T>): VgoDirectiveMergeOperation {
        val newDirective: T = createNewDirective(directives)
        return object: VgoDirectiveMergeOperation {
            override fun perform() = merge(directives, newDirective)
            override fun getPreview(): T = newDirective
        }
    }

    private fun merge(originalDirectives: List<T>, newDirective: T) {
        // first() throws on an empty list, so at least one directive must be passed.
        val firstDirective = originalDirectives.first()
        // The comments getComments finds are deleted before the swap, since their text is already
        // copied into the merged directive and would otherwise appear twice.
        getComments(firstDirective).forEach(PsiElement::delete)
        firstDirective.replace(newDirective)
        // Every directive after the first is removed along with its comments, leaving the merged
        // directive where the first one stood.
        originalDirectives.drop(1).forEach { directive ->
            getComments(directive).forEach(PsiElement::delete)
            directive.delete()
        }
    }

    private fun createNewDirective(directives: List<T>): T =
        directives
            .flatMap { directive ->
                collectTextContentFrom(directive, extractDirectiveContent(directive)).toList()
            }
            .let(createMergedDirective)

    private fun collectTextContentFrom(directive: T, directiveContent: DirectiveContent) = sequence {
        yieldAll(getUpperCommentTexts(directive))
        // A closing paren marks the block form. Without one, the directive is read as single-line
        // and only its first content element is used.
        if (directiveContent.rparen != null) {
            directiveContent.lparen?.let(::getAfterCommentsText)?.let { yield(it) }
            directiveContent.contentElements.forEach { element ->
                yieldAll(getUpperCommentTexts(element))
                yield(getTextWithAfterComments(element))
            }
            val rparenAfterComment = getAfterCommentsText(directiveContent.rparen)
            if (rparenAfterComment != null) yield(rparenAfterComment)
            getAfterCommentsText(directive)?.let { yield(it) }
        } else {
            // single-line directive: its trailing comment is joined into the same entry
            val element = directiveContent.contentElements.first()
            yieldAll(getUpperCommentTexts(element))
            val text = sequence {
                yield(getTextWithAfterComments(element))
                getAfterCommentsText(directive)?.let { yield(it) }
            }.joinToString(" ")
            yield(text)
        }
    }

    data class DirectiveContent(
        val lparen: PsiElement?,
        val contentElements: List<PsiElement>,
        val rparen: PsiElement?
    )
}
