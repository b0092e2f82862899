/*
 * Uses the descriptor map as a plain set: the one-argument add stores each descriptor with a null
 * value.
 */
package com.selradex.inspections.core;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class GoCallableDescriptorSet extends GoCallableDescriptorMap<Object> {
  public GoCallableDescriptorSet() {
    super();
  }

  public GoCallableDescriptorSet(@NotNull Set<GoCallableDescriptor> descriptors) {
    super(descriptors);
  }

  public void add(@NotNull GoCallableDescriptor descriptor) {
    super.add(descriptor, null);
  }
}
