package com.selradex.inspections.imports

import com.selradex.psi.impl.GoPackage

/** An import cycle: each package with the file of it that imports the next one; the last imports the first. */
typealias Cycle = List<Pair<GoPackage, String>>

/**
 * Holds the DFS tree rooted at root: tree edges through parents and children, back edges kept
 * separately for cycle detection.
 */
class GoPackageDependenciesDfsTree internal constructor(
  val root: GoPackage,
  private val representativeFilePaths: Map<Pair<GoPackage, GoPackage>, String>,
  private val parentOf: MutableMap<GoPackage, GoPackage>,
  private val childrenOf: MutableMap<GoPackage, MutableList<GoPackage>>,
  private val backEdges: MutableMap<GoPackage, MutableList<GoPackage>>,
) {
  constructor(
    root: GoPackage,
    representativeFilePaths: Map<Pair<GoPackage, GoPackage>, String>,
  ) : this(
    root,
    representativeFilePaths,
    parentOf = mutableMapOf(),
    childrenOf = mutableMapOf(),
    backEdges = mutableMapOf(),
  )

  /**
   * A package gets one parent, so the last call for the same child wins.
   */
  fun addChild(parent: GoPackage, child: GoPackage) {
    childrenOf.getOrPut(parent, ::mutableListOf).add(child)
    parentOf[child] = parent
  }

  fun addBackEdge(from: GoPackage, to: GoPackage) {
    backEdges.getOrPut(from, ::mutableListOf).add(to)
  }

  /**
   * Returns the cycles that pass through root, one for every back edge leading to root.
   *
   * Every cycle is represented as a list of pairs of package and the representative file path
   * of the dependency edge to the next package; the edge from the last package leads back to root.
   */
  fun computeCyclesFromRoot(): List<List<Pair<GoPackage, String>>> {
    // Calculate cycles by marking the last vertex in the cycle - from which the sequence forms a loop,
    // and then building the path from the last node in the loop to the root starting from the parents.
    val lastInLoopNodes = backEdges.filter { (_, tos) -> tos.any { it == root } }.keys

    // One cycle per package with a back edge to root; several back edges from the same package to
    // root still give one cycle.
    return lastInLoopNodes.map {
      val pathFromRoot = getPathFromRoot(it).toList()
      pathFromRoot.indices.map { i ->
        val from = pathFromRoot[i]
        // The last package closes the loop, so its edge leads to root; for path root, A, B this
        // gives root→A, A→B, B→root.
        val to = if (i == pathFromRoot.lastIndex) root else pathFromRoot[i + 1]
        from to (representativeFilePaths[from to to]
          ?: throw IllegalArgumentException("There is no representative file path for ${from.name} -> ${to.name} dependency"))
      }
    }
  }

  /**
   * Recurses up the parent chain, so the yielded order runs from root down to the given package.
   */
  private fun getPathFromRoot(from: GoPackage): Sequence<GoPackage> = sequence {
    if (from == root) {
      yield(root)
      return@sequence
    }
    val parent = parentOf[from]
    // Every non-root package on the path must have been added as a child, otherwise this throws
    // IllegalArgumentException.
    require(parent != null)
    yieldAll(getPathFromRoot(parent))
    yield(from)
  }
}
