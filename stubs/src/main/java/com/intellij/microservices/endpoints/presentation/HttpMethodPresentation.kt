// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.endpoints.presentation

import com.intellij.navigation.ItemPresentation
import javax.swing.Icon

/** An endpoint shown as its methods and URL. */
class HttpMethodPresentation(val url: String, val methods: List<String>, val fallbackIcon: Icon?) : ItemPresentation {
  override fun getPresentableText(): String = url

  override fun getLocationString(): String? = methods.takeIf { it.isNotEmpty() }?.joinToString(" ")

  override fun getIcon(unused: Boolean): Icon? = fallbackIcon
}
