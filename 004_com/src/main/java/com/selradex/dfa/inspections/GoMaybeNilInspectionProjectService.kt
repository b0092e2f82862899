/*
 * Project-level service that exposes a coroutine scope for the inspection; disposing the service
 * does nothing itself.
 */
package com.selradex.dfa.inspections

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.PROJECT)
internal class GoMaybeNilInspectionProjectService(
    val scope: CoroutineScope,
) : Disposable {

    override fun dispose() = Unit
}
