/*
 * These helpers build CachedValueProvider results that go stale when their extra dependencies
 * change, when Go file stubs are reindexed, or when dumb mode starts or ends. The resolve variant
 * also goes stale on any PSI change.
 */
package com.selradex.util

import com.selradex.GoFileElementType
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ModificationTracker
import com.intellij.psi.stubs.StubIndex
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.PsiModificationTracker

/**
 * Delegates to createStubIndexDependentResult with PsiModificationTracker.MODIFICATION_COUNT
 * added, so a cached value is dropped after any PSI edit.
 */
internal fun <T> createResolveDependentResult(project: Project, value: T, vararg dependencies: Any): CachedValueProvider.Result<T> {
    return createStubIndexDependentResult(project, value, *dependencies, PsiModificationTracker.MODIFICATION_COUNT)
}

internal fun <T> createStubIndexDependentResult(project: Project, value: T, vararg dependencies: Any): CachedValueProvider.Result<T> {
    // The DumbService instance counts as a modification tracker, so entering or leaving indexing
    // mode invalidates the value.
    return CachedValueProvider.Result.create(value, *dependencies, getStubIndexModificationTracker(), DumbService.getInstance(project))
}

internal fun getStubIndexModificationTracker(): ModificationTracker {
    // The tracker counts only stub changes for Go file element types, not for other languages.
    return StubIndex.getInstance().getPerFileElementTypeModificationTracker(GoFileElementType.INSTANCE)
}
