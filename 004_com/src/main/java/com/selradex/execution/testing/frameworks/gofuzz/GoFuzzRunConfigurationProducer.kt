/*
 * Produces fuzz run configurations through the shared producer base with GoFuzzFramework; every
 * name gets the fixed prefix "go test -fuzz " whatever the function or file.
 */
package com.selradex.execution.testing.frameworks.gofuzz

import com.selradex.execution.testing.GoTestRunConfigurationProducerBase
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.intellij.openapi.project.DumbAware

class GoFuzzRunConfigurationProducer : GoTestRunConfigurationProducerBase(GoFuzzFramework), DumbAware {
  override fun getTestNamePrefix(function: GoFunctionOrMethodDeclaration, fileName: String): String {
    return "go test -fuzz "
  }
}
