// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.storage

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy

/**
 * The type of an entity interface T with its builder interface B. Builders and entities are kept
 * in memory: each is a proxy of its interfaces whose properties are held in a map.
 */
abstract class EntityType<T : WorkspaceEntity, B : WorkspaceEntity.Builder<T>> {
  @Suppress("UNCHECKED_CAST")
  open val entityClass: Class<T>
    get() = typeArgument(0) as Class<T>

  @Suppress("UNCHECKED_CAST")
  protected fun builder(): B = EntityData.newBuilder(typeArgument(1), entityClass) as B

  private fun typeArgument(index: Int): Class<*> {
    var type: Class<*> = javaClass
    while (type.superclass != EntityType::class.java) type = type.superclass
    val argument = (type.genericSuperclass as ParameterizedType).actualTypeArguments[index]
    return argument as? Class<*> ?: (argument as ParameterizedType).rawType as Class<*>
  }
}

/** The properties of one builder or entity; the proxy answers getters and setters from the map. */
internal class EntityData(val entityClass: Class<*>, val isBuilder: Boolean) : InvocationHandler {
  val values = LinkedHashMap<String, Any?>()

  override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
    val name = method.name
    return when {
      name == "equals" && args?.size == 1 -> proxy === args[0]
      name == "hashCode" && args.isNullOrEmpty() -> System.identityHashCode(proxy)
      name == "toString" && args.isNullOrEmpty() -> entityClass.simpleName + (if (isBuilder) "Builder" else "") + values.filterValues { it !is List<*> && it !is WorkspaceEntity }
      method.isDefault -> InvocationHandler.invokeDefault(proxy, method, *(args ?: emptyArray()))
      name.startsWith("set") && args?.size == 1 -> {
        check(isBuilder) { "entity $entityClass is read-only: change it through modifyEntity" }
        values[propertyName(name.substring(3))] = args[0]
        null
      }
      args.isNullOrEmpty() && (name.startsWith("get") || name.startsWith("is")) -> {
        val value = values[propertyName(name.removePrefix("get").removePrefix("is"))]
        when {
          value != null -> value
          method.returnType == Boolean::class.javaPrimitiveType -> false
          List::class.java.isAssignableFrom(method.returnType) -> emptyList<Any>()
          else -> null
        }
      }
      else -> throw UnsupportedOperationException("$entityClass.$name")
    }
  }

  companion object {
    private fun propertyName(suffix: String) = suffix.replaceFirstChar { it.lowercaseChar() }

    fun of(any: Any?): EntityData? =
      if (any != null && Proxy.isProxyClass(any.javaClass)) Proxy.getInvocationHandler(any) as? EntityData else null

    /** A builder of the given interface, which also answers as the entity's older nested Builder interface. */
    fun newBuilder(builderClass: Class<*>, entityClass: Class<*>): Any {
      val interfaces = linkedSetOf(builderClass)
      entityClass.declaredClasses.firstOrNull { it.simpleName == "Builder" && builderClass.isAssignableFrom(it) }?.let { interfaces += it }
      return Proxy.newProxyInstance(entityClass.classLoader, interfaces.toTypedArray(), EntityData(entityClass, true))
    }

    fun newEntity(entityClass: Class<*>): Any =
      Proxy.newProxyInstance(entityClass.classLoader, arrayOf(entityClass), EntityData(entityClass, false))
  }
}
