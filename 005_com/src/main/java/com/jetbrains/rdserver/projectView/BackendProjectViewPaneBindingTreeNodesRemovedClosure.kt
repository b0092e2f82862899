/*
 * Captures a node-removed event as a no-argument suspend function, so the binding's background
 * handler can run later with these exact values.
 */
package com.jetbrains.rdserver.projectView

internal class BackendProjectViewPaneBindingTreeNodesRemovedClosure (
    private val binding: BackendProjectViewPaneBinding,
    private val node: Any,
    private val isLeaf: Boolean,
    private val children: List<BackendProjectViewPaneBinding.ChildInfo>
) : suspend () -> Unit {
    override suspend fun invoke() {
        binding.treeNodesRemovedBackground(node, isLeaf, children)
    }
}
