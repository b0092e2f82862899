/*
 * Collects named elements that come from a web library and whose qualified name equals the
 * declaration's, checking for cancellation before each one.
 */
package com.selradex.microservices.endpoints

import com.selradex.microservices.declarations.GoEndpointDeclaration
import com.selradex.microservices.declarations.isFromWebLibrary
import com.selradex.psi.GoNamedElement
import com.intellij.openapi.progress.ProgressManager
import com.intellij.util.CommonProcessors

internal class LibraryFunctionCollectProcessor(
  collection: Collection<GoNamedElement>,
  val declaration: GoEndpointDeclaration
) : CommonProcessors.CollectProcessor<GoNamedElement>(collection) {
  override fun process(element: GoNamedElement?): Boolean {
    ProgressManager.checkCanceled()
    return super.process(element)
  }
  override fun accept(element: GoNamedElement?): Boolean {
    // Null elements are rejected before the library check runs.
    return element != null && isFromWebLibrary(element) && element.qualifiedName == declaration.qualifiedName.asInPsi
  }
}
