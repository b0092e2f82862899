/*
 * Project service that owns a coroutine scope named GoUsageViewPopup, a child of the injected one.
 * Each Go usage popup runs in a child of this scope.
 */
package com.selradex.usages

import com.intellij.openapi.components.Service
import com.intellij.platform.util.coroutines.childScope
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Service(Service.Level.PROJECT)
class GoUsageViewPopupFactoryCoroutineScopeHolder(coroutineScope: CoroutineScope) {
  @JvmField
  val coroutineScope: CoroutineScope = coroutineScope.childScope("GoUsageViewPopup")
}
