package com.jetbrains.thinclient.lux.holders

import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel

/** Holds the frontend panel that shows one component of the host's remote UI. */
class LuxFrontendComponentHolder(val panel: LuxFrontendPanel)
