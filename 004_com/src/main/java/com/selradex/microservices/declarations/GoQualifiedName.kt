package com.selradex.microservices.declarations

/**
 * The full name of a library function, method or struct field: the import path and package name
 * of its package and the names inside it.
 */
sealed class GoQualifiedName {
  abstract val importPath: String
  abstract val packageName: String

  /** The name searched for as a word and looked up in the name indexes. */
  abstract val shortName: String

  /** The key the element is found under in the stub name indexes: its own name. */
  val asInIndex: String get() = shortName

  /** The form of the element's own qualified name in PSI: package name, a dot, its name. */
  val asInPsi: String get() = "$packageName.$shortName"

  data class Function(override val importPath: String, override val packageName: String, val functionName: String) : GoQualifiedName() {
    override val shortName: String get() = functionName
  }

  data class Method(override val importPath: String, override val packageName: String, val receiverTypeName: String,
                    val functionName: String) : GoQualifiedName() {
    override val shortName: String get() = functionName
  }

  data class Field(override val importPath: String, override val packageName: String, val typeName: String,
                   val fieldName: String) : GoQualifiedName() {
    override val shortName: String get() = fieldName
  }
}
