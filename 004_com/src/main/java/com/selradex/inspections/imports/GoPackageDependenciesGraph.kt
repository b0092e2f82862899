/*
 * Holds package imports as adjacency lists plus one file path per edge; buildDfsTree walks the
 * lists, and the DFS tree uses the paths to label cycle edges.
 */
package com.selradex.inspections.imports

import com.selradex.psi.impl.GoPackage

class GoPackageDependenciesGraph {
  private val dependencies: MutableMap<GoPackage, MutableList<GoPackage>> = mutableMapOf()

  private val representativeFilePaths: MutableMap<Pair<GoPackage, GoPackage>, String> = mutableMapOf()

  fun addDependency(pkg: GoPackage, dep: GoPackage, representativeFilePath: String) {
    dependencies.getOrPut(pkg, ::mutableListOf).add(dep)
    // For a repeated pair, the path is overwritten with the last one given, while the dependency
    // is listed again.
    representativeFilePaths[pkg to dep] = representativeFilePath
  }

  fun getDependencies(pkg: GoPackage): List<GoPackage> = dependencies[pkg] ?: emptyList()

  fun getRepresentativeFilePaths(): Map<Pair<GoPackage, GoPackage>, String> = representativeFilePaths
}
