/*
 * The two states a node can hold during a depth-first walk.
 */
package com.selradex.inspections.imports

internal enum class DfsNodeState {
    Processing, Visited
}
