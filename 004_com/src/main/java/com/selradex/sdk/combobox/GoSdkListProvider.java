/*
 * A contract for SDK sources: one call returns known SDKs, the other discovers them, each as a
 * non-null unmodifiable list.
 */
package com.selradex.sdk.combobox;

import com.selradex.sdk.GoBasedSdk;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Unmodifiable;

public interface GoSdkListProvider<Sdk extends GoBasedSdk> {
  @NotNull
  @Unmodifiable
  List<Sdk> getAllKnownSdks();

  @NotNull
  @Unmodifiable
  List<Sdk> discoverSdks();
}
