// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.util.reactive

interface IProperty<T> : IPropertyView<T> {
  override var value: T

  fun set(value: T) {
    this.value = value
  }
}
