/*
 * Holds the printf-like functions excluded by descriptor and by name, each set keeping insertion
 * order.
 */
package com.selradex.inspections.fmtstring

data class PrintfFuncsState(
    var excludedDescriptors: MutableSet<PrintfFuncDescriptorState> = LinkedHashSet(),
    var excludedNames: MutableSet<String> = LinkedHashSet()
)
