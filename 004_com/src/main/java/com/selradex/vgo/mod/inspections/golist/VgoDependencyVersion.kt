/*
 * Pairs a module import path with a version and joins them as path@version for queries.
 */
package com.selradex.vgo.mod.inspections.golist

import com.intellij.codeInsight.intention.FileModifier

@FileModifier.SafeTypeForPreview
data class VgoDependencyVersion(val importPath: String, val version: String) {
  val queryString: String
    get() = "$importPath@$version"
}
