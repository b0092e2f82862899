/*
 * Captures a node-inserted event as a no-argument suspend function, so the binding's background
 * handler can run later with these exact values.
 */
package com.jetbrains.rdserver.projectView

internal class BackendProjectViewPaneBindingTreeNodesInsertedClosure (
    private val binding: BackendProjectViewPaneBinding,
    private val node: Any,
    private val isLeaf: Boolean,
    private val children: List<BackendProjectViewPaneBinding.ChildInfo>
) : suspend () -> Unit {
    override suspend fun invoke() {
        binding.treeNodesInsertedBackground(node, isLeaf, children)
    }
}
