/*
 * Renders nil values as the keyword "nil", or as a typed nil such as "*Foo(nil)" when an interface
 * holds a nil concrete value. The type presentation is awaited first, then the type parts.
 */
package com.selradex.dlv.renderer

import com.selradex.dlv.DlvXValue
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

class DlvNilValueRenderer : DlvValueRenderer {
  override fun getPresentation(node: XValueNode, value: DlvXValue): Promise<XValuePresentation> {
    return value.getTypePresentationAsync(node).thenAsync { type ->
      getNonNilConcreteValueTypeAsync(node, value).then { typedNil ->
        object : XValuePresentation() {
          override fun renderValue(renderer: XValueTextRenderer) {
            if (typedNil != null) {
              renderer.renderValue(typedNil)
            }
            else {
              renderer.renderKeywordValue("nil")
            }
          }

          override fun getType(): String? = type
        }
      }
    }
  }

  private fun getNonNilConcreteValueTypeAsync(node: XValueNode, value: DlvXValue): Promise<String?> {
    val variable = value.topFollowedPointer?.variable
    // The typed form is used only when the followed pointer is an interface with exactly one child
    // at a non-zero address.
    if (variable == null || !variable.isInterface || variable.children.size != 1 || DlvXValue.isZero(variable.children[0].addr)) {
      return Promises.resolvedPromise(null)
    }
    return value.getTypePartsAsync(node).then { typeParts ->
      if (typeParts.size <= 1) {
        null
      }
      else {
        val concreteValueTypeParts = typeParts.subList(1, typeParts.size)
        // Parts [x, "*Foo", "Bar"] give "*Foo(Bar(nil))", with one closing parenthesis per
        // remaining part.
        concreteValueTypeParts.joinToString("(") + "(nil" + ")".repeat(concreteValueTypeParts.size)
      }
    }
  }
}
