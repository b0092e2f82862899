/*
 * A resource type is either General or a field path.
 */
package com.selradex.dfa.symbolicExecution.interpreter

sealed class ResourceType {
    object General: ResourceType()

    data class Field(val fieldPath: String): ResourceType()
}
