/*
 * Merges require directives into at most two blocks, one for direct module specs and one for specs
 * marked indirect, carrying each nearby comment with its spec. apply builds both merged directives
 * once from the collected spec texts and returns an operation that shares them: getPreview renders
 * them into a throwaway file, while perform rewrites the real file.
 */
package com.selradex.vgo.mod.intentions.merge

import com.selradex.psi.impl.GoElementFactory
import com.selradex.vgo.mod.psi.VgoRequireDirective
import com.selradex.vgo.mod.psi.impl.VgoElementFactory
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import org.jetbrains.annotations.Contract

class VgoRequireDirectivesGroupMergeStrategy(private val project: Project) : VgoDirectivesBaseMergeStrategy<VgoRequireDirective>() {
  override fun apply(directives: List<VgoRequireDirective>): VgoDirectiveMergeOperation {
    val (directDirective, indirectDirective) = createMergedDirectives(directives)
    return object : VgoDirectiveMergeOperation {
      override fun perform() {
        merge(directives, directDirective, indirectDirective)
      }

      override fun getPreview(): PsiElement {
        return preview(directDirective, indirectDirective)
      }
    }
  }

  private fun merge(originalDirectives: List<VgoRequireDirective>, directDirective: PsiElement?, indirectDirective: PsiElement?) {
    val firstDirective = originalDirectives.first()
    // With no file to insert into, nothing is changed.
    val psiFile = firstDirective.contextFileOrFile ?: return
    // Leading comments of every original are deleted because their text is already copied into the
    // merged specs.
    val toDelete = originalDirectives.flatMap { getUpperComments(it) }.toTypedArray()
    toDelete.forEach(PsiElement::delete)
    // With no direct specs the first directive is replaced by the indirect block itself.
    val replacedFirstDirective = (directDirective ?: indirectDirective)?.let { firstDirective.replace(it) } ?: firstDirective
    // Both insertions anchor after the first directive, so adding the separator second places it
    // between the direct and indirect blocks.
    if (directDirective != null) indirectDirective?.let { psiFile.addAfter(it, replacedFirstDirective) }
    if (directDirective != null && indirectDirective != null) psiFile.addAfter(getEmptyLineSeparator(), replacedFirstDirective)
    // The remaining originals and their comments are removed, since their specs now live in the
    // merged blocks.
    originalDirectives.drop(1).forEach {
      getComments(it).forEach(PsiElement::delete)
      it.delete()
    }
  }

  /**
   * A side is null when no spec of that kind exists; for example, all-indirect input gives a null
   * direct directive.
   */
  private fun createMergedDirectives(directives: List<VgoRequireDirective>): Pair<VgoRequireDirective?, VgoRequireDirective?> {
    val (directModuleSpecs, indirectModuleSpecs) = directives.collectModuleSpecsWithComments()
    val directDirective = if (directModuleSpecs.isNotEmpty()) {
      VgoElementFactory.createRequireDirective(project, directModuleSpecs)
    }
    else null
    val indirectDirective = if (indirectModuleSpecs.isNotEmpty()) {
      VgoElementFactory.createRequireDirective(project, indirectModuleSpecs)
    }
    else null
    return directDirective to indirectDirective
  }

  private fun preview(directDirective: PsiElement?, indirectDirective: PsiElement?): PsiElement {
    val textBuilder = StringBuilder()
    directDirective?.apply { textBuilder.append(text) }
    // The blank line appears only between two blocks, matching what perform inserts.
    if (directDirective != null && indirectDirective != null) textBuilder.append(getEmptyLineSeparator().text)
    indirectDirective?.apply { textBuilder.append(text) }
    return VgoElementFactory.createFileFromText(project, textBuilder.toString())
  }

  private fun getEmptyLineSeparator(): PsiElement {
    return GoElementFactory.createNewLine(project, 2)
  }

  @Contract(pure = true)
  private fun List<VgoRequireDirective>.collectModuleSpecsWithComments(): Pair<MutableList<String>, MutableList<String>> {
    val direct = mutableListOf<String>()
    val indirect = mutableListOf<String>()
    forEach {
      it.moduleSpecList.forEachIndexed { index, moduleSpec ->
        val list = if (moduleSpec.isIndirect) indirect else direct
        // A directive's leading comments and any comment after its opening parenthesis join the
        // list of its first spec's kind.
        if (index == 0) {
          list += getUpperCommentTexts(it)
          val lparen = it.lparen
          if (lparen != null) {
            getAfterCommentsText(lparen)?.let { text -> list += text }
          }
        }
        list += getUpperCommentTexts(moduleSpec) + getTextWithAfterComments(moduleSpec)
        // After the last spec, trailing comments of the closing parenthesis and of the whole
        // directive join that spec's list.
        if (index == it.moduleSpecList.lastIndex) {
          val rparen = it.rparen
          if (rparen != null) {
            getAfterCommentsText(rparen)?.let { text -> list += text }
          }
          getAfterCommentsText(it)?.let { text -> list += text }
        }
      }
    }
    return direct to indirect
  }

  /**
   * Prefers the context element's file, falling back to the element's own.
   */
  @get:Contract(pure = true)
  private val PsiElement.contextFileOrFile: PsiFile?
    get() = (context ?: this).containingFile
}
