/*
 * Pairs an endpoint's HTTP methods and URL with a smart pointer to its Go expression.
 */
package com.selradex.microservices.endpoints

import com.selradex.psi.GoExpression
import com.intellij.psi.SmartPsiElementPointer
import org.jetbrains.annotations.VisibleForTesting

@VisibleForTesting
data class GoEndpointData(
  val httpMethods: List<String>,
  val url: String,
  val pointer: SmartPsiElementPointer<GoExpression>
) {

  /**
   * Null once the pointed element is gone or no longer valid.
   */
  val sourcePsi: GoExpression? get() = pointer.element?.takeIf { it.isValid }

}
