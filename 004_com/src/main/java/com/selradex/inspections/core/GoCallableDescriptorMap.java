/*
 * Maps callable descriptors to optional values and answers whether a Go call expression targets
 * one of them. A second set holds the bare names of the keys, so find can reject a call by its
 * identifier text before resolving the reference. The add, remove and clear methods update both
 * collections together, keeping the name set in step with the keys.
 */
package com.selradex.inspections.core;

import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.sdk.GoSdkUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoCallableDescriptorMap<V> {
  /**
   * Values may be null, so a null from get does not tell a missing key from a key mapped to null;
   * contains does.
   */
  protected final Map<GoCallableDescriptor, @Nullable V> myDescriptors;
  protected final Set<String> myNames;

  public GoCallableDescriptorMap(@NotNull Map<GoCallableDescriptor, @Nullable V> descriptors) {
    myDescriptors = descriptors;
    myNames = ContainerUtil.map2Set(myDescriptors.keySet(), GoCallableDescriptor::getName);
  }

  public GoCallableDescriptorMap(@NotNull Set<GoCallableDescriptor> descriptors) {
    // Each descriptor is mapped to null. The HashMap is filled directly because Collectors.toMap
    // rejects null values.
    this(descriptors.stream().<HashMap<GoCallableDescriptor, V>>collect(HashMap::new, (m, e) -> m.put(e, null), HashMap::putAll));
  }

  public GoCallableDescriptorMap() {
    myDescriptors = new HashMap<>();
    myNames = new HashSet<>();
  }

  @Nullable
  public GoCallableDescriptor find(@NotNull GoCallExpr call, boolean mustBeStdCall) {
    GoReferenceExpression callRef = GoPsiUtil.getCallReference(call);

    String refName = callRef != null ? callRef.getIdentifier().getText() : null;
    // Name filter first: with no call reference, or a name absent from the set, the method returns
    // null without resolving anything.
    if (refName == null || !myNames.contains(refName)) return null;

    GoNamedSignatureOwner declaration = ObjectUtils.tryCast(callRef.resolve(), GoNamedSignatureOwner.class);
    GoCallableDescriptor descriptor = declaration != null ? GoCallableDescriptor.of(declaration, call, true) : null;

    if (descriptor == null || !myDescriptors.containsKey(descriptor)) return null;
    if (mustBeStdCall && !GoSdkUtil.isInSdk(declaration.getContainingFile())) return null;

    return descriptor;
  }

  public boolean contains(@NotNull GoCallExpr call, boolean mustBeStdCall) {
    return find(call, mustBeStdCall) != null;
  }

  public boolean contains(@NotNull GoCallableDescriptor descriptor) {
    return myDescriptors.containsKey(descriptor);
  }

  public void add(@NotNull GoCallableDescriptor descriptor, @Nullable V value) {
    myDescriptors.put(descriptor, value);
    myNames.add(descriptor.getName());
  }

  public void remove(@NotNull GoCallableDescriptor descriptor) {
    myDescriptors.remove(descriptor);
    myNames.remove(descriptor.getName());
  }

  public void clear() {
    myDescriptors.clear();
    myNames.clear();
  }

  @Nullable
  public V get(@NotNull GoCallableDescriptor descriptor) {
    return myDescriptors.get(descriptor);
  }

  @NotNull
  public Set<GoCallableDescriptor> getDescriptors() {
    // Returns a view of the keys, not a copy, so later add and remove calls show through it.
    return myDescriptors.keySet();
  }

}
