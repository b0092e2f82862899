/*
 * Extends VgoModuleInfoProvider with a suspending lookup that takes module settings files, a
 * module and an optional progress indicator, and returns VgoRootToModule results.
 */
package com.selradex.vgo

import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.ex.ProgressIndicatorEx
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
@ApiStatus.Internal
interface VgoModuleInfoProviderEx: VgoModuleInfoProvider {
  suspend fun getInfosAsync(goModuleSettingsFiles: Collection<VirtualFile>, module: Module, progressIndicator: ProgressIndicatorEx?): Collection<VgoRootToModule>
}
