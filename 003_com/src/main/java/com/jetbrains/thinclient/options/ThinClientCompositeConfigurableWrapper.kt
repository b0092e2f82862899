package com.jetbrains.thinclient.options

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable

/**
 * A host's page with a local page added under it: the host's page stands in the tree, and the local page is
 * its child.
 */
class ThinClientCompositeConfigurableWrapper(
  private val remote: ThinClientRemoteConfigurable,
  child: Configurable,
) : HierarchicalConfigurable by remote, Configurable.Composite {
  private val children = mutableListOf(child)

  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    if (configurable != null) children.add(configurable)
    return this
  }

  override fun getConfigurables(): Array<Configurable> = children.toTypedArray()
}
