// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.storage

import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType

/** A workspace-model storage that can be changed: entities go in as builders and come out as entities. */
interface MutableEntityStorage : EntityStorage {
  fun <T : WorkspaceEntity> addEntity(entity: WorkspaceEntity.Builder<T>): T

  fun <T : WorkspaceEntity, M : WorkspaceEntity.Builder<T>> modifyEntity(clazz: Class<M>, e: T, change: M.() -> Unit): T

  fun removeEntity(e: WorkspaceEntity): Boolean

  companion object {
    @JvmStatic
    fun create(): MutableEntityStorage = InMemoryEntityStorage()
  }
}

/** Entities kept in a list; a builder's children and parents become entities with it. */
internal class InMemoryEntityStorage : MutableEntityStorage {
  private val entities = ArrayList<WorkspaceEntity>()

  @Synchronized
  override fun <E : WorkspaceEntity> entities(entityClass: Class<E>): Sequence<E> =
    entities.filterIsInstance(entityClass).asSequence()

  @Suppress("UNCHECKED_CAST")
  @Synchronized
  override fun <T : WorkspaceEntity> addEntity(entity: WorkspaceEntity.Builder<T>): T = toEntity(entity, HashMap()) as T

  @Synchronized
  override fun <T : WorkspaceEntity, M : WorkspaceEntity.Builder<T>> modifyEntity(clazz: Class<M>, e: T, change: M.() -> Unit): T {
    val data = requireNotNull(EntityData.of(e)) { "not an entity of a storage: $e" }
    // the builder starts with the entity's values; entities it refers to stay as they are
    val builder = clazz.cast(EntityData.newBuilder(clazz, data.entityClass))
    EntityData.of(builder)!!.values.putAll(data.values)
    builder.change()
    val converted = HashMap<Any, Any>()
    for ((key, value) in EntityData.of(builder)!!.values) data.values[key] = convert(value, converted)
    linkBack(e, converted)
    return e
  }

  @Synchronized
  override fun removeEntity(e: WorkspaceEntity): Boolean {
    val removed = entities.remove(e)
    // children go with their parent
    EntityData.of(e)?.values?.values?.forEach { value ->
      if (value is List<*>) value.forEach { child -> if (child is WorkspaceEntity && parentOf(child) === e) removeEntity(child) }
    }
    return removed
  }

  private fun parentOf(child: WorkspaceEntity): Any? =
    EntityData.of(child)?.values?.values?.firstOrNull { it is WorkspaceEntity && EntityData.of(it)!!.values.values.any { v -> v is List<*> && v.any { c -> c === child } } }

  private fun convert(value: Any?, converted: MutableMap<Any, Any>): Any? = when {
    value is List<*> -> value.map { convert(it, converted) }
    EntityData.of(value)?.isBuilder == true -> toEntity(value as WorkspaceEntity.Builder<*>, converted)
    else -> value
  }

  private fun toEntity(builder: WorkspaceEntity.Builder<*>, converted: MutableMap<Any, Any>): WorkspaceEntity {
    converted[builder]?.let { return it as WorkspaceEntity }
    val data = EntityData.of(builder)!!
    val entity = EntityData.newEntity(data.entityClass) as WorkspaceEntity
    converted[builder] = entity
    val values = EntityData.of(entity)!!.values
    for ((key, value) in data.values) values[key] = convert(value, converted)
    entities += entity
    linkBack(entity, converted)
    return entity
  }

  /**
   * The other side of each reference of the entity: a child in one of its lists gets the entity as
   * its parent, and an entity it refers to gets it back in its (unset) property or list of that type.
   */
  private fun linkBack(entity: WorkspaceEntity, converted: Map<Any, Any>) {
    val data = EntityData.of(entity)!!
    for ((key, value) in data.values.toList()) {
      val targets = if (value is List<*>) value else listOf(value)
      for (target in targets) {
        if (target !is WorkspaceEntity || target === entity) continue
        val targetData = EntityData.of(target) ?: continue
        val getters = targetData.entityClass.methods.filter { propertyOf(it) != null }
        if (value is List<*>) {
          // a child: its first unset parent property of the entity's type
          getters.firstOrNull { it.returnType.isAssignableFrom(data.entityClass) && targetData.values[propertyOf(it)] == null }
            ?.let { targetData.values[propertyOf(it)!!] = entity }
          continue
        }
        val singles = getters.filter {
          it.returnType.isAssignableFrom(data.entityClass) && !(propertyOf(it) == key && targetData.entityClass == data.entityClass)
        }
        if (singles.size == 1) {
          if (targetData.values[propertyOf(singles[0])] == null) targetData.values[propertyOf(singles[0])!!] = entity
          continue
        }
        for (getter in getters) {
          if (!List::class.java.isAssignableFrom(getter.returnType) || elementType(getter)?.isAssignableFrom(data.entityClass) != true) continue
          val list = (targetData.values[propertyOf(getter)] as? List<*>).orEmpty()
          if (list.none { it === entity }) targetData.values[propertyOf(getter)!!] = list + entity
        }
      }
    }
  }

  private fun propertyOf(getter: Method): String? {
    if (getter.parameterCount != 0 || getter.isDefault || getter.declaringClass == Any::class.java) return null
    val name = getter.name
    val suffix = when {
      name.startsWith("get") && name.length > 3 -> name.substring(3)
      name.startsWith("is") && name.length > 2 -> name.substring(2)
      else -> return null
    }
    if (suffix == "EntitySource") return null
    return suffix.replaceFirstChar { it.lowercaseChar() }
  }

  private fun elementType(getter: Method): Class<*>? =
    ((getter.genericReturnType as? ParameterizedType)?.actualTypeArguments?.firstOrNull() as? java.lang.reflect.WildcardType)
      ?.upperBounds?.firstOrNull() as? Class<*>
    ?: (getter.genericReturnType as? ParameterizedType)?.actualTypeArguments?.firstOrNull() as? Class<*>
}
