// Stand-in for the host platform: only what this project calls.
@file:JvmName("InvertedKt")

package com.intellij.rml.dfa.impl.utils.graph

import com.intellij.rml.dfa.utils.graph.ControlFlowGraph

/** The graph with its edges turned around: the exit becomes the entry. */
fun <T> ControlFlowGraph<T>.inverted(): ControlFlowGraph<T> = ControlFlowGraph(graph.inverted(), exit, entry)
