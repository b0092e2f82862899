/*
 * Name-based and signature-based heuristics that classify Go functions, methods and types for
 * resource tracking. Predicates recognise close-like, constructor, append, setter, getter and
 * error-checking callables, mostly through case-insensitive prefix or substring matches on the
 * name. `isCloseFunction` is the strict test and requires the exact `Close() error` shape. Fixed
 * sets list the receiver types whose methods produce resources, producers that are excluded, and
 * resource types that escape.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.translator.getTypeName
import com.selradex.inspections.core.GoCallableDescriptor
import com.selradex.inspections.core.GoFunctionDescriptor
import com.selradex.psi.GoFile
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoNamedSignatureOwner
import com.selradex.psi.GoType
import com.selradex.psi.impl.GoTypeUtil

private val CLOSE_FUNCTION_NAMES = listOf("close", "cleanup", "teardown", "shutdown", "destroy", "release")
private val CONSTRUCTOR_PREFIXES = listOf("new", "mustnew", "create")
private val APPEND_PREFIXES = listOf("append", "add", "push", "insert", "put")
private val SET_PREFIXES = listOf("set", "with")
private val INCLUDED_METHODS_BY_TYPE = setOf("sql.DB", "sql.Conn", "sql.Tx", "sql.Stmt", "http.Client")
private val EXCLUDED_RESOURCE_PRODUCERS: Set<GoCallableDescriptor> = setOf(
  GoFunctionDescriptor.of("io.NopCloser"),
  GoFunctionDescriptor.of("io.Pipe"),
  GoFunctionDescriptor.of("debug/elf.NewFile"),
  GoFunctionDescriptor.of("debug/macho.NewFile"),
  GoFunctionDescriptor.of("debug/macho.NewFatFile"),
  GoFunctionDescriptor.of("debug/pe.NewFile"),
  GoFunctionDescriptor.of("debug/plan9obj.NewFile")
)
private val ESCAPING_RESOURCE_TYPES = setOf("net.Listener")

/**
 * The `!!` operators throw if the method set is null or contains a null entry.
 */
fun implementsClose(type: GoType, file: GoFile): Boolean {
  val methods = GoTypeUtil.getMethodSet(type, file)!!
  return methods.any { it!!.isCloseFunction }
}

val GoNamedSignatureOwner.isCloseFunction: Boolean
  get() {
    // Matches only a method or interface method named exactly `Close` that takes no parameters and
    // returns `error`.
    if ((this is GoMethodDeclaration || this is GoMethodSpec) && name == "Close") {
      if (signature?.parameters?.parameterCount == 0
          && GoTypeUtil.isError(signature?.result?.type, this)) {
        return true
      }
    }
    return false
  }

val GoNamedSignatureOwner.isPotentialCloseFunction: Boolean
  get() {
    val name = this.name ?: return false
    // Substring match, so `ReleaseLock` and `closeAll` both qualify.
    return CLOSE_FUNCTION_NAMES.any { name.contains(it, ignoreCase = true) }
  }

val GoNamedSignatureOwner.isPotentialConstructor: Boolean
  get() {
    val name = this.name ?: return false
    // Prefix match: `NewReader` and `createPool` qualify, while `openNew` does not.
    return CONSTRUCTOR_PREFIXES.any { name.startsWith(it, ignoreCase = true) }
  }

val GoNamedSignatureOwner.isPotentialAppendFunction: Boolean
  get() {
    val name = this.name ?: return false
    return APPEND_PREFIXES.any { name.startsWith(it, ignoreCase = true) }
  }

val GoNamedSignatureOwner.isPotentialSetter: Boolean
  get() {
    val name = this.name ?: return false
    return SET_PREFIXES.any { name.startsWith(it, ignoreCase = true) }
  }

val GoNamedSignatureOwner.isPotentialGetter: Boolean
  get() {
    val name = this.name
    return name?.startsWith("get", ignoreCase = true) ?: false
  }

val GoNamedSignatureOwner.isResourceProducingMethod: Boolean
  get() = when (this) {
    is GoMethodDeclaration -> INCLUDED_METHODS_BY_TYPE.contains(getTypeName(receiver?.type))
    else -> false
  }

val GoCallableDescriptor.isExcludedResourceProducer: Boolean
  get() = this in EXCLUDED_RESOURCE_PRODUCERS

val String?.isEscapingResourceType: Boolean
  get() {
    if (this == null) return false

    // Any type name ending in "closer", such as `io.ReadCloser`, counts as escaping, as do the
    // explicitly listed types.
    return this.endsWith("closer", ignoreCase = true) || this in ESCAPING_RESOURCE_TYPES
  }

val GoNamedSignatureOwner.isPotentialErrorChecker: Boolean
  get() {
    // True when the signature's result type resolves to `bool`, for example `func ok() bool`.
    return getTypeName(this.signature?.result?.type) == "builtin.bool"
  }
