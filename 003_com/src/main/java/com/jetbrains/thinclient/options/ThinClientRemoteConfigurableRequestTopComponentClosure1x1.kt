package com.jetbrains.thinclient.options

/** When the page's top component is pushed out of the kept components, it is let go unless it is shown. */
internal class ThinClientRemoteConfigurableRequestTopComponentClosure1x1(
  private val configurable: ThinClientRemoteConfigurable,
) : () -> Unit {
  override fun invoke() {
    configurable.disposeTopComponentIfPossible()
  }
}
