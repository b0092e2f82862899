/*
 * Mutable, default-valued holder for one stored descriptor, read back by deserialize.
 */
package com.selradex.inspections.fmtstring

data class PrintfFuncDescriptorState (
    var importPath: String = "",
    var receiver: String = "",
    var name: String = "",
)
