/*
 * Parses JSON events from fuzz runs with the shared Go converter, tagging them with the fuzz
 * framework's name.
 */
package com.selradex.execution.testing.frameworks.gofuzz

import com.selradex.execution.testing.GoTestEventsJsonConverter
import com.intellij.execution.testframework.TestConsoleProperties

class GoFuzzEventsConverter(defaultImportPath: String, consoleProperties: TestConsoleProperties) :
  GoTestEventsJsonConverter(GoFuzzFramework.getName(), defaultImportPath, consoleProperties)
