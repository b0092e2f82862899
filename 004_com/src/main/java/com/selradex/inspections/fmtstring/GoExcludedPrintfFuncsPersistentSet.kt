/*
 * Keeps the project-level set of printf functions that are excluded from checking, stored through
 * the platform's persistent-state mechanism. getState copies the inherited descriptor and name
 * collections into the state object. loadState replaces that object, empties both collections, and
 * rebuilds the descriptors from their serialized form.
 */
package com.selradex.inspections.fmtstring

import com.selradex.inspections.core.GoCallableDescriptorSet
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.project.Project

@Service(Service.Level.PROJECT)
@State(name = "excludedPrintfFunctions.xml")
class GoExcludedPrintfFuncsPersistentSet(val project: Project) : GoCallableDescriptorSet(), PersistentStateComponent<PrintfFuncsState> {
    private var fmtFunctionsState: PrintfFuncsState = PrintfFuncsState()

    override fun getState(): PrintfFuncsState {
        // Descriptors whose serialize() returns null are dropped from the saved state.
        fmtFunctionsState.excludedDescriptors = myDescriptors.entries.mapNotNullTo(mutableSetOf()) { (descr, _) -> descr.serialize() }
        fmtFunctionsState.excludedNames = myNames.toMutableSet()

        return fmtFunctionsState
    }

    override fun loadState(state: PrintfFuncsState) {
        fmtFunctionsState = state

        myDescriptors.clear()
        myNames.clear()

        // Entries that fail to deserialize are skipped, and the rest are added back one by one.
        fmtFunctionsState.excludedDescriptors
            .mapNotNull(PrintfFuncDescriptorState::deserialize)
            .forEach(::add)
    }
}
