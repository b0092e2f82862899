/*
 * Suspend function object that, when invoked, runs the stored SDK version request's action against
 * the toolchain service's project.
 */
package com.selradex.vgo.sdk

import kotlinx.coroutines.CoroutineScope

internal class VgoToolchainServiceSetRequestedSdkClosure3x1(
    private val sdkVersionRequest: VgoToolchainService.SdkVersionRequest,
    private val toolchainService: VgoToolchainService,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sdkVersionRequest.runAction(toolchainService.project)
    }
}
