package com.selradex.codeInsight.imports

/**
 * An import to add or found in a file: the import path and the name it is imported under ("." for
 * a dot import, "_" for a blank one), null when the package's own name is used.
 */
data class GoImport @JvmOverloads constructor(val importPath: String, val alias: String? = null)
