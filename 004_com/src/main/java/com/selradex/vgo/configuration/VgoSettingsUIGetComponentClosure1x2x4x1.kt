/*
 * Wraps a captured VgoSettingsUI receiver as a zero-argument function that returns the
 * DownloadSettingsState loaded by that receiver.
 */
package com.selradex.vgo.configuration

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to VgoSettingsUI::loadDownloadSettingsState
internal class VgoSettingsUIGetComponentClosure1x2x4x1(receiver: Any) : kotlin.jvm.functions.Function0<Any?>, FunctionReferenceImpl(0, receiver, VgoSettingsUI::class.java, "loadDownloadSettingsState", "loadDownloadSettingsState()Lcom/selradex/vgo/configuration/VgoSettingsUI\$DownloadSettingsState;", 0) {
    override fun invoke(): VgoSettingsUI.DownloadSettingsState {
        // The cast throws ClassCastException if the constructor was given a receiver that is not a
        // VgoSettingsUI.
        return (this.receiver as VgoSettingsUI).loadDownloadSettingsState();
    }
}
