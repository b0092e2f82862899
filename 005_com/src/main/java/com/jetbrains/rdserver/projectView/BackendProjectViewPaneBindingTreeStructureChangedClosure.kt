/*
 * Defers restarting the binding's sync from the captured root until this suspend function is
 * invoked.
 */
package com.jetbrains.rdserver.projectView

internal class BackendProjectViewPaneBindingTreeStructureChangedClosure (
    private val binding: BackendProjectViewPaneBinding,
    private val root: Any?
) : suspend () -> Unit {
    override suspend fun invoke() {
        // A null root is accepted when stored but throws NullPointerException here.
        binding.startSyncingSuspending(root!!)
    }
}
