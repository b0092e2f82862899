// Stand-in for the host platform: only what this project calls.
package training.dsl

import java.awt.Component
import java.awt.Rectangle

/** What a highlighting trigger looks for: a list item, a component of a class, or a part of one. The UI search is not rebuilt; the finders are kept. */
class HighlightTriggerParametersContext {
  val listItemChecks: MutableList<TaskRuntimeContext.(Any) -> Boolean> = mutableListOf()
  val componentChecks: MutableList<Pair<Class<*>, TaskRuntimeContext.(Component) -> Boolean>> = mutableListOf()
  val componentPartChecks: MutableList<Pair<Class<*>, TaskRuntimeContext.(Component) -> Rectangle?>> = mutableListOf()

  fun listItem(checkList: TaskRuntimeContext.(item: Any) -> Boolean) {
    listItemChecks.add(checkList)
  }

  inline fun <reified T : Component> component(crossinline finderFunction: TaskRuntimeContext.(T) -> Boolean) {
    explicitComponentDetection(T::class.java) { finderFunction(it) }
  }

  inline fun <reified T : Component> componentPart(crossinline rectangle: TaskRuntimeContext.(T) -> Rectangle?) {
    explicitComponentPartDetection(T::class.java) { rectangle(it) }
  }

  @Suppress("UNCHECKED_CAST")
  fun <T : Component> explicitComponentDetection(componentClass: Class<T>, searchRoot: Component? = null,
                                                finderFunction: TaskRuntimeContext.(T) -> Boolean) {
    componentChecks.add(componentClass to { c -> componentClass.isInstance(c) && finderFunction(c as T) })
  }

  @Suppress("UNCHECKED_CAST")
  fun <T : Component> explicitComponentPartDetection(componentClass: Class<T>, rectangle: TaskRuntimeContext.(T) -> Rectangle?) {
    componentPartChecks.add(componentClass to { c -> if (componentClass.isInstance(c)) rectangle(c as T) else null })
  }
}
