/*
 * Tracks resource states and leaked resources along one symbolic path. copy gives a branch its own
 * state, and merge joins two branches into a new handler without changing either input.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.symbolicExecution.common.merge

class SymbolicResourceHandler(
    private val resources: MutableMap<SymbolicValue, ResourceState> = mutableMapOf(),
    private val resourceLeaks: MutableSet<SymbolicValue> = mutableSetOf()
) {
    fun setResourceState(resource: SymbolicValue, state: ResourceState) {
        resources[resource] = state
    }

    /**
     * Returns a snapshot, so later setResourceState calls do not change the returned set.
     */
    val allResources get() = resources.keys.toSet()

    fun findResources(predicate: (ResourceState) -> Boolean): Set<SymbolicValue> {
        return resources
            .filter { predicate(it.value) }
            .keys
    }

    val allLeaks get() = resourceLeaks.toSet()

    fun markLeak(resource: SymbolicValue) {
        resourceLeaks.add(resource)
    }

    fun removeLeak(resource: SymbolicValue) {
        resourceLeaks.remove(resource)
    }

    fun clearResourceLeaks() {
        resourceLeaks.clear()
    }

    fun merge(other: SymbolicResourceHandler): SymbolicResourceHandler {
        val newResources = merge(resources, other.resources) { s1, s2 ->
            s1.join(s2)
        }.toMutableMap()
        // Leaks combine by union, so a resource leaked on either branch stays leaked.
        val resourceLeaks = (resourceLeaks + other.resourceLeaks).toMutableSet()
        return SymbolicResourceHandler(newResources, resourceLeaks)
    }

    fun copy(): SymbolicResourceHandler {
        // Copies both collections, so changes on one branch do not reach the other.
        return SymbolicResourceHandler(resources.toMutableMap(), resourceLeaks.toMutableSet())
    }
}
