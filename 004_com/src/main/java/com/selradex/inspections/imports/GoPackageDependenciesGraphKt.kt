/*
 * Runs an iterative depth-first search from source, recording tree edges and edges back to
 * packages still on the stack, so the returned tree can list import cycles through source.
 */
@file:JvmName("GoPackageDependenciesGraphKt")

package com.selradex.inspections.imports

import com.selradex.psi.impl.GoPackage

fun buildDfsTree(source: GoPackage, graph: GoPackageDependenciesGraph): GoPackageDependenciesDfsTree {
  val stack = ArrayDeque<Pair<GoPackage, Iterator<GoPackage>>>()
  val nodeState = mutableMapOf<GoPackage, DfsNodeState>()

  fun push(pkg: GoPackage) {
    stack.addLast(pkg to graph.getDependencies(pkg).iterator())
  }

  fun pop(): Pair<GoPackage, Iterator<GoPackage>> = stack.removeLast()
  fun top(): Pair<GoPackage, Iterator<GoPackage>> = stack.last()

  push(source)
  nodeState[source] = DfsNodeState.Processing

  val dfsTree = GoPackageDependenciesDfsTree(source, graph.getRepresentativeFilePaths())

  while (stack.isNotEmpty()) {
    val (from, depsIter) = top()
    // Each stack frame keeps its own iterator, so one dependency is handled per pass and a frame
    // resumes where it stopped.
    if (depsIter.hasNext()) {
      val to = depsIter.next()
      when (nodeState[to]) {
        null -> {
          push(to)
          nodeState[to] = DfsNodeState.Processing

          dfsTree.addChild(from, to)
        }
        // The target is still on the stack, so this edge closes a cycle.
        DfsNodeState.Processing -> dfsTree.addBackEdge(from, to)
        DfsNodeState.Visited -> {}
      }
    }
    else {
      pop()
      nodeState[from] = DfsNodeState.Visited
    }
  }

  return dfsTree
}
