/*
 * Each accept call forwards its argument, null included, to the wrapped function and discards the
 * function's result.
 */
package com.jetbrains.rdserver.projectView

import java.util.function.Consumer

// Adapts a Kotlin function to java.util.function.Consumer.
internal class BackendProjectViewPaneBindingSamJavaUtilFunctionConsumerClosure0(
    private val function: (Any?) -> Any?,
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        function(value)
    }
}
