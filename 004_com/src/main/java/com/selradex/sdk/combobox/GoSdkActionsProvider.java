package com.selradex.sdk.combobox;

import com.selradex.sdk.GoBasedSdk;
import com.intellij.openapi.actionSystem.AnAction;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The actions an SDK chooser offers under its add button (add a local SDK, download one...). */
@FunctionalInterface
public interface GoSdkActionsProvider<Sdk extends GoBasedSdk> {
  @NotNull List<AnAction> createSdkActions(@NotNull GoBasedSdkChooserCombo<Sdk> combo);
}
