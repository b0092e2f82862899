/*
 * Converts call descriptors to and from PrintfFuncDescriptorState for storage, with an empty
 * receiver marking a plain function. serialize gives null for descriptor kinds other than function
 * or method.
 */
package com.selradex.inspections.fmtstring

import com.selradex.inspections.core.GoCallableDescriptor
import com.selradex.inspections.core.GoFunctionDescriptor
import com.selradex.inspections.core.GoMethodDescriptor

internal fun GoCallableDescriptor.serialize(): PrintfFuncDescriptorState? {
    return when (this) {
        is GoFunctionDescriptor -> {
            PrintfFuncDescriptorState(
                importPath = importPath,
                receiver = "",
                name = name,
            )
        }

        is GoMethodDescriptor -> {
            PrintfFuncDescriptorState(
                importPath = importPath,
                receiver = receiver,
                name = name,
            )
        }

        else -> null
    }
}

internal fun PrintfFuncDescriptorState.deserialize(): GoCallableDescriptor? {
    // A stored entry with an empty name is skipped.
    if (name.isEmpty()) return null
    return if (receiver.isEmpty()) {
        GoFunctionDescriptor(importPath, name)
    } else {
        GoMethodDescriptor(importPath, receiver, name)
    }
}
