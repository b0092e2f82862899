package com.jetbrains.rdserver.lux.adapter

import kotlin.reflect.KMutableProperty0

/** The re-entrancy flag of [adapter] that guards its update methods. */
internal class LuxComponentAdapterSetVisibleClosure3(adapter: LuxComponentAdapter) : KMutableProperty0<Boolean> by adapter::reenterLock
