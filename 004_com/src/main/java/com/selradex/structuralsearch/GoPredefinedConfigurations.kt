/*
 * Builds the built-in Go structural search templates. createPredefinedTemplates returns one array
 * of configurations grouped into declaration, expression, statement and error-handling patterns.
 * Each entry is made by searchTemplate, which pairs a localized display name, an internal
 * reference name, the pattern text and a localized category. It then passes them, together with
 * the Go file type, to the platform's configuration factory. Names and category labels are read
 * from GoBundle when the templates are built, not when the object is first loaded.
 */
package com.selradex.structuralsearch

import com.selradex.GoFileType
import com.selradex.i18n.GoBundle
import com.intellij.structuralsearch.PatternContext
import com.intellij.structuralsearch.PredefinedConfigurationUtil
import com.intellij.structuralsearch.plugin.ui.Configuration
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls

/**
 * A stateless singleton: nothing is cached between calls, so every call to
 * createPredefinedTemplates rebuilds all configurations from scratch.
 */
object GoPredefinedConfigurations {
    /**
     * Each label is a property with a custom getter, so GoBundle.message runs on every read
     * instead of once at object initialisation, and a label always reflects the bundle at the
     * moment a template is created.
     */
    private val STRUCT_TYPE: @Nls String get() = GoBundle.message("go.ssr.category.struct")
    private val DECLARATIONS_TYPE: @Nls String get() = GoBundle.message("go.ssr.category.declaration")
    private val INTERFACE_TYPE: @Nls String get() = GoBundle.message("go.ssr.category.interface")
    private val EXPRESSION_TYPE: @Nls String get() = GoBundle.message("go.ssr.category.expression")
    private val STATEMENT_TYPE: @Nls String get() = GoBundle.message("go.ssr.category.statement")
    /**
     * Used only by the error-handling templates placed at the end of the array.
     */
    private val INTERESTING_TYPE: @Nls String get() = GoBundle.message("go.ssr.category.interesting")

    /**
     * Returns a new array on each call with entries in the listed order, so a caller changing its
     * copy does not affect later calls. In the pattern text, names starting with '_ are template
     * variables, a trailing * allows zero or more matches, and {1,} requires at least one.
     * Multi-line patterns go through trimIndent, so the indentation of this Kotlin source does not
     * become part of the pattern.
     */
    fun createPredefinedTemplates(): Array<Configuration> {
        // Among the multiple-return templates, ('_returnType, '_remainingParams{1,}) needs one
        // fixed result plus at least one more, so it matches functions returning two or more
        // values; a single-result function is left to the plain declaration template. The type
        // switch pattern is written with explicit \n breaks rather than a raw string.
        return arrayOf(
            // Declarations
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.struct.declaration"),
                "struct_declaration",
                """
                type '_name struct {
                    '_field*
                }
                """.trimIndent(),
                STRUCT_TYPE
            ),
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.function.declaration"),
                "function_declaration",
                """
                func '_name('_params*) '_returnType*? {
                    '_body*
                }
                """.trimIndent(),
                DECLARATIONS_TYPE
            ),
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.function.multiple.returns"),
                "function_multiple_returns",
                """
                func '_name('_params*) ('_returnType, '_remainingParams{1,}) {
                    '_body*
                }
                """.trimIndent(),
                DECLARATIONS_TYPE
            ),
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.function.multiple.returns.shorthand"),
                "function_multiple_returns",
                """
                func '_name('_params*) ('_returnType, '_remainingParams{1,} '_type) {
                    '_body*
                }
                """.trimIndent(),
                DECLARATIONS_TYPE
            ),
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.method.declaration"),
                "method_declaration",
                """
                func ('_receiver '_receiverType) '_name('_params*) '_returnType*? {
                    '_body*
                }
                """.trimIndent(),
                DECLARATIONS_TYPE
            ),
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.variadic.function"),
                "variadic_function",
                """
                func '_name('_variadic_param ...'_type) {
                    '_body*
                }
                """.trimIndent(),
                DECLARATIONS_TYPE
            ),
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.interface.declaration"),
                "interface_declaration",
                """
                type '_name interface {
                    '_method*
                }
                """.trimIndent(),
                INTERFACE_TYPE
            ),
            // Expressions
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.function.call"),
                "function_call",
                "'_function('_args*)",
                EXPRESSION_TYPE
            ),
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.channel.receive"),
                "channel_receive_expr",
                "<-'_channel",
                EXPRESSION_TYPE
            ),
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.type.assertion"),
                "type_assertion",
                "'_expr.('_type)",
                EXPRESSION_TYPE
            ),
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.channel.close"),
                "channel_close",
                "close('_channel)",
                EXPRESSION_TYPE
            ),
            // Statements
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.goroutine"),
                "goroutine",
                "go '_function('_args*)",
                STATEMENT_TYPE
            ),
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.channel.operation"),
                "channel_operation",
                "'_channel <- '_value",
                STATEMENT_TYPE
            ),
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.channel.receive"),
                "channel_receive",
                "'_value := <-'_channel",
                STATEMENT_TYPE
            ),
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.type.switch"),
                "type_switch",
                "switch '_value := '_expr.(type) { \n  '_body* \n}",
                STATEMENT_TYPE
            ),
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.range.loop"),
                "range_loop",
                """
                for '_key, '_value := range '_collection {
                    '_body*
                }
                """.trimIndent(),
                STATEMENT_TYPE
            ),
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.infinite.loop"),
                "infinite_loop",
                """
                for {
                    '_body*
                }
                """.trimIndent(),
                STATEMENT_TYPE
            ),
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.select.statement"),
                "select_statement",
                "select { '_case* }",
                STATEMENT_TYPE
            ),
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.defer.statement"),
                "defer_statement",
                "defer '_function*",
                STATEMENT_TYPE
            ),
            // Interesting Patterns
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.error.handling"),
                "error_handling",
                """
                if '_var*, err := '_expression('_*?); err != nil {
                    '_error_handling*
                }
                """.trimIndent(),
                INTERESTING_TYPE
            ),
            searchTemplate(
                GoBundle.message("go.ssr.predefined.configuration.error.return"),
                "error_return",
                """
                if err != nil {
                    return '_values*, err
                }
                """.trimIndent(),
                INTERESTING_TYPE
            )
        )
    }

    private fun searchTemplate(
        @Nls name: @Nls String,
        @NonNls refName: @NonNls String,
        @NonNls pattern: @NonNls String,
        @Nls category: @Nls String,
        context: PatternContext? = null
    ): Configuration {
        // Every template is tied to GoFileType.INSTANCE, so the pattern text is associated with Go
        // files and not with any other language the platform supports.
        return PredefinedConfigurationUtil.createConfiguration(
            name,
            refName,
            pattern,
            category,
            GoFileType.INSTANCE,
            context
        )
    }
}
