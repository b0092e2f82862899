// Stand-in for the host platform: only what this project calls.
@file:JvmName("PropertyViewMapKt")
package com.jetbrains.rd.util.reactive

/** A view of this property through [f]: its value and changes are this property's, mapped. */
fun <T, R> IPropertyView<T>.map(f: (T) -> R): IPropertyView<R> {
  val source = this
  return object : IPropertyView<R> {
    override val value: R get() = f(source.value)
    override val change: ISource<R> = object : ISource<R> {
      override fun advise(lifetime: com.jetbrains.rd.util.lifetime.Lifetime, handler: (R) -> Unit) =
        source.change.advise(lifetime) { handler(f(it)) }
    }
  }
}
