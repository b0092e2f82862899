/*
 * Offers `make` completion items that fit the type expected at the caret. `addCompletions` finds
 * the enclosing reference expression and resolves the builtin `make` declaration from the SDK. It
 * then walks the expected types and adds one prioritized lookup element for each type whose core
 * type is a map, array/slice or channel. Each element carries the renderers and the insert
 * handler, and stores two values under the companion keys.
 */
package com.selradex.completion

import com.selradex.psi.GoArrayOrSliceType
import com.selradex.psi.GoChannelType
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoMapType
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoType
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.sdk.GoSdkUtil
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.PrioritizedLookupElement
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.ProcessingContext

internal class MakeSmartCompletionProvider : CompletionProvider<CompletionParameters>() {
  override fun addCompletions(parameters: CompletionParameters, context: ProcessingContext, result: CompletionResultSet) {
    val position = parameters.position
    // The `true` argument makes the search strict, so the caret element itself is skipped; with no
    // enclosing reference expression, nothing is offered.
    val reference = PsiTreeUtil.getParentOfType(position, GoReferenceExpression::class.java, true) ?: return
    val builtinFile = GoSdkUtil.findBuiltinFile(reference)
    // Without a builtin file or a `make` function in it, nothing is added; only the first matching
    // declaration is used.
    val makeFunction = builtinFile?.getFunctions("make")?.firstOrNull() ?: return
    // An expected named type whose core type is a map yields one element, while one whose core
    // type is a struct is skipped.
    for (actualType in GoTypeUtil.getExpectedTypes(reference, reference).types) {
      val coreType = findMakeCompatibleCoreType(actualType, reference) ?: continue
      result.addElement(createLookupElement(makeFunction, coreType, actualType))
    }
  }

  companion object {
    /**
     * Stored on each element; true only when the core type is an array or slice, false for maps
     * and channels.
     */
    val GO_MAKE_CORE_TYPE_IS_ARRAY_OR_SLICE: Key<Boolean> = Key<Boolean>("GoMakeCompletionContributor.GO_MAKE_CORE_TYPE_IS_ARRAY_OR_SLICE")

    /**
     * Holds the expected type as written rather than its core type, so a named slice type keeps
     * its name.
     */
    val GO_MAKE_PRESENTATION_TYPE: Key<GoType> = Key<GoType>("GoMakeCompletionContributor.GO_MAKE_PRESENTATION_TYPE")

    const val MAKE_CALL_PRIORITY: Int = 40
  }

  private fun createLookupElement(makeDeclaration: GoFunctionDeclaration, coreType: GoType, actualType: GoType): LookupElement {
    val inexpensiveRenderer = MakeCallRenderer()
    // `name!!` requires the builtin `make` declaration to have a name.
    val lookupElement = LookupElementBuilder.createWithSmartPointer(makeDeclaration.name!!, makeDeclaration)
      .withRenderer(inexpensiveRenderer)
      .withExpensiveRenderer(MakeCallExpensiveRenderer(inexpensiveRenderer))
      .withInsertHandler(MakeCallInsertionHandler())
      .apply {
        putUserData(GO_MAKE_CORE_TYPE_IS_ARRAY_OR_SLICE, coreType is GoArrayOrSliceType)
        putUserData(GO_MAKE_PRESENTATION_TYPE, actualType)
      }
    // The priority 40.0 equals `MAKE_CALL_PRIORITY`.
    return PrioritizedLookupElement.withPriority(lookupElement, 40.0)
  }

  private fun findMakeCompatibleCoreType(type: GoType, context: PsiElement): GoType? {
    // The core type is resolved relative to the reference, and only the three kinds `make` accepts
    // are returned.
    val underlyingType = GoTypeUtil.getCoreType(type, context)
    return if (underlyingType is GoMapType || underlyingType is GoArrayOrSliceType || underlyingType is GoChannelType) underlyingType
    else null
  }
}
