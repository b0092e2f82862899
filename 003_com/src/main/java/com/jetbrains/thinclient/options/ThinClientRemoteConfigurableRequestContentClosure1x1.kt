package com.jetbrains.thinclient.options

/** When the page's content is pushed out of the kept components, it is let go unless the page is shown. */
internal class ThinClientRemoteConfigurableRequestContentClosure1x1(
  private val configurable: ThinClientRemoteConfigurable,
) : () -> Unit {
  override fun invoke() {
    configurable.disposeContentComponentIfPossible()
  }
}
