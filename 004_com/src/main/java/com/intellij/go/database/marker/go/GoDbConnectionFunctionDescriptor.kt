/*
 * Describes one Go database library: import paths, default qualifier, connection functions,
 * driver-id resolver.
 */
package com.intellij.go.database.marker.go

import com.selradex.psi.GoCallExpr

class GoDbConnectionFunctionDescriptor(
  val packageNames: List<String>,
  val defaultPackageQualifier: String,
  val connectionFunctions: Set<String>,
  val driverIdResolver: (GoCallExpr) -> String?
)
