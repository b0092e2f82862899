/*
 * Reports possible resource leaks in each Go function or method declaration, and lets the user
 * exclude producer functions, methods and types from the check. The visitor turns a declaration
 * into IR and passes it, with the current exclusion lists, to inferResourceLeaks. It registers one
 * problem per reported leak at the producing call, with quick fixes that add to those lists
 * through excludeFunction and excludeType. The exclusion lists and the test-file switch are state
 * shared by the visitor, readSettings/writeSettings and the options pane.
 */
package com.selradex.dfa.inspections

import com.selradex.dfa.GoDfaConfig
import com.selradex.dfa.quickfix.GoExcludeResourceProducerQuickFix
import com.selradex.dfa.quickfix.GoExcludeResourceTypeQuickFix
import com.selradex.dfa.symbolicExecution.interpreter.ResourceType
import com.selradex.dfa.symbolicExecution.interpreter.inferResourceLeaks
import com.selradex.dfa.translator.GoFunctionPsiToIrTranslator
import com.selradex.execution.testing.GoTestFinder
import com.selradex.i18n.GoBundle
import com.selradex.inspections.GoFunctionDescriptors
import com.selradex.inspections.GoMethodDescriptors
import com.selradex.inspections.core.GoCallableDescriptor
import com.selradex.inspections.core.GoFunctionDescriptor
import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoInspectionProblemUtil
import com.selradex.inspections.core.GoMethodDescriptor
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoVisitor
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.codeInspection.options.OptPane
import com.intellij.codeInspection.options.OptPane.checkbox
import com.intellij.codeInspection.options.OptPane.column
import com.intellij.codeInspection.options.OptPane.separator
import com.intellij.codeInspection.options.OptPane.table
import com.intellij.psi.PsiElementVisitor
import org.jdom.Element

class GoResourceLeakInspection : GoInspectionBase() {
  /**
   * When true, declarations in files that GoTestFinder treats as tests are skipped; writeSettings
   * stores this only when it is false, so a missing element on read keeps this default.
   */
  private var disableInTests = true
  private val excludedFunctions = GoFunctionDescriptors()
  private val excludedMethods = GoMethodDescriptors()
  private val excludedTypes = mutableListOf<String>()

  /**
   * Builds a new list on each access, with plain functions first and then methods.
   */
  private val allExcludedFunctions: List<GoCallableDescriptor>
    get() = excludedFunctions.descriptors + excludedMethods.descriptors

  override fun buildVisitor(
    holder: GoProblemsHolder,
    session: LocalInspectionToolSession
  ): PsiElementVisitor {
    return object : GoVisitor() {
      override fun visitFunctionOrMethodDeclaration(declaration: GoFunctionOrMethodDeclaration) {
        super.visitFunctionOrMethodDeclaration(declaration)
        val file = declaration.containingFile as GoFile
        if (disableInTests && GoTestFinder.isTestFile(file)) return
        // A resource assigned to an interface-typed variable keeps its value, so it is still
        // tracked there.
        val translator = GoFunctionPsiToIrTranslator(GoDfaConfig.global, invalidateInterfaceAssignments = false)
        // A declaration the translator cannot turn into IR yields null and is skipped without any
        // report.
        val function = translator.translateAndPerformTransformStages(declaration) ?: return
        // The exclusions are copied once per declaration, so the analysis works on copies rather
        // than the live lists; toSet also collapses duplicate type names that excludeType may have
        // added.
        val localExcludedFunctions = allExcludedFunctions
        val localExcludedTypes = excludedTypes.toSet()
        // Each leak is destructured into the resource kind, the call that produced it, and the
        // function and type names that the two quick fixes offer to exclude.
        inferResourceLeaks(function, file, localExcludedFunctions, localExcludedTypes)
          .forEach { (resourceType, functionCall, leakFunctionName, leakTypeName) ->
            val message = when (resourceType) {
              // A Field leak puts its field path into the message, while a General leak uses the
              // fixed message.
              ResourceType.General -> GoInspectionProblemUtil.message("go.inspection.potential.resource.leak.general.message")
              is ResourceType.Field -> GoInspectionProblemUtil.message(
                "go.inspection.potential.resource.leak.field.message",
                resourceType.fieldPath
              )
            }
            val excludeFunctionQuickfix = GoExcludeResourceProducerQuickFix(functionCall, leakFunctionName)
            val excludeTypeQuickfix = GoExcludeResourceTypeQuickFix(functionCall, leakTypeName)
            holder.registerProblem(functionCall, message, excludeFunctionQuickfix, excludeTypeQuickfix)
          }
      }
    }
  }

  override fun readSettings(node: Element) {
    node.getChild("disableInTests")?.let {
      // A missing disableInTests element leaves the current value, and any text other than "true"
      // (ignoring case) turns the switch off.
      disableInTests = it.text.toBoolean()
    }
    GoFunctionDescriptors.readList(node, excludedFunctions)
    GoMethodDescriptors.readList(node, excludedMethods)
    readTypes(node)
  }

  private fun readTypes(element: Element) {
    // Without a types element the current list is kept; otherwise it is replaced by the stored
    // names, in document order.
    val types = element.getChild("types") ?: return
    excludedTypes.clear()
    for (type in types.getChildren("type")) {
      excludedTypes.add((type as Element).getAttributeValue("name"))
    }
  }

  override fun writeSettings(node: Element) {
    if (!disableInTests) {
      node.addContent(Element("disableInTests").apply {
        this.text = "false"
      })
    }
    excludedFunctions.writeList(node)
    excludedMethods.writeList(node, GoMethodDescriptors())
    writeTypes(node)
  }

  private fun writeTypes(element: Element) {
    // An empty list writes no types element at all.
    if (excludedTypes.isEmpty()) return
    val listElement = Element("types")
    for (type in excludedTypes) {
      val typeElement = Element("type")
      typeElement.setAttribute("name", type)
      listElement.addContent(typeElement)
    }
    element.addContent(listElement)
  }

  /**
   * The ids disableInTests and excludedTypes, and the excludedFunctions/excludedMethods prefixes,
   * match the field names; that is how the pane binds to this inspection's state, so renaming a
   * field means changing its id too.
   */
  override fun getOptionsPane(): OptPane = OptPane.pane(
    checkbox("disableInTests", GoBundle.message("go.inspection.dfa.potential.resource.leak.settings.disable.in.tests.checkbox")),
    separator(),
    excludedFunctions.getTable(GoBundle.message("go.inspection.dfa.potential.resource.leak.settings.excluded.functions.label"))
      .prefix("excludedFunctions"),
    excludedMethods.getTable(GoBundle.message("go.inspection.dfa.potential.resource.leak.settings.excluded.methods.label"))
      .prefix("excludedMethods"),
    table(
      GoBundle.message("go.inspection.dfa.potential.resource.leak.settings.excluded.types.label"),
      column("excludedTypes", GoBundle.message("go.inspection.dfa.potential.resource.leak.settings.excluded.type.name"))
    )
  )

  /**
   * Called by the producer quick fix. Plain functions and methods go to their own lists, and any
   * other descriptor kind is ignored.
   */
  fun excludeFunction(descriptor: GoCallableDescriptor) {
    when (descriptor) {
      is GoFunctionDescriptor -> excludedFunctions.add(descriptor.importPath, descriptor.name)
      is GoMethodDescriptor -> excludedMethods.add(descriptor.importPath, descriptor.receiver, descriptor.name)
    }
  }

  /**
   * Appends without checking for duplicates; the visitor's toSet collapses them.
   */
  fun excludeType(type: String) {
    excludedTypes.add(type)
  }
}
