package com.jetbrains.rdserver.ui.feelLuckUi

/** Marks the UI interaction of a guest with the controls of a popup shown to it. */
class BeControlsFeelLuckyUiMarker
