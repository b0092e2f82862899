/*
 * Finds the import cycles reachable from a package. It builds the package's import graph from the
 * index, turns it into a depth-first tree rooted at that package, and collects the cycles from the
 * root. Results are memoized per package for as long as this checker instance lives.
 */
package com.selradex.inspections.imports

import com.selradex.psi.impl.GoPackage
import com.intellij.openapi.diagnostic.logger
import java.util.concurrent.ConcurrentHashMap

internal class GoCyclicImportsChecker {
    private val cache = ConcurrentHashMap<GoPackage, List<Cycle>>()
    
    fun checkCycle(pkg: GoPackage): List<Cycle> {
        return cache.getOrPut(pkg) {
            LOG.debug("Checking cycle from package ${pkg.name}")
            val graphBuilder = GoIndexBasedPackageGraphBuilder()
            val graph = graphBuilder.buildPackageGraph(pkg)
            val dfsTree = buildDfsTree(pkg, graph)
            dfsTree.computeCyclesFromRoot()
        }
    }
    
    companion object {
        private val LOG = logger<GoCyclicImportsChecker>()
    }
}
