/*
 * Wraps a single depth limit; global configs build one per nilability depth setting.
 */
package com.selradex.dfa

data class GoSolverConfig(val depthLimit: Int)
