/*
 * Project service that keeps a GoCyclicImportsChecker inside a CachedValue. Per-package cycle
 * results memoized by that checker stay valid until the stub index or the file-rename tracker
 * changes. After such a change, the next access creates a fresh, empty checker.
 */
package com.selradex.inspections.imports

import com.selradex.psi.impl.GoPackage
import com.selradex.util.GoCacheService
import com.selradex.util.getStubIndexModificationTracker
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.util.CachedValue
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager

@Service(Service.Level.PROJECT)
class GoCyclicImportsResultService(
    project: Project
) {
    private val resultProvider = CachedValueProvider { createImportDeclarationDependentResult(project) }
    private val cyclesPerPackageCache: CachedValue<GoCyclicImportsChecker> = CachedValuesManager.getManager(project).createCachedValue(resultProvider)
    
    fun getImportCycles(pkg: GoPackage): List<Cycle> = cyclesPerPackageCache.value.checkCycle(pkg)
    
    /**
     * Both trackers are registered as dependencies of the result. A change in either discards the
     * whole checker along with every package's cached cycles.
     */
    private fun createImportDeclarationDependentResult(project: Project): CachedValueProvider.Result<GoCyclicImportsChecker> {
        val service = project.service<GoCacheService>()
        val fileRenameTracker = service.fileRenameModificationTracker
        return CachedValueProvider.Result(GoCyclicImportsChecker(), 
                                          getStubIndexModificationTracker(), 
                                          fileRenameTracker)
    }
}
