/*
 * Wraps a captured VgoSettingsUI receiver as a one-argument function that hands a
 * DownloadSettingsState to that receiver's saveDownloadSettingsState.
 */
package com.selradex.vgo.configuration

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to VgoSettingsUI::saveDownloadSettingsState
internal class VgoSettingsUIGetComponentClosure1x2x4x2(receiver: Any) : kotlin.jvm.functions.Function1<VgoSettingsUI.DownloadSettingsState?, Any?>, FunctionReferenceImpl(1, receiver, VgoSettingsUI::class.java, "saveDownloadSettingsState", "saveDownloadSettingsState(Lcom/selradex/vgo/configuration/VgoSettingsUI\$DownloadSettingsState;)V", 0) {
    override fun invoke(state: VgoSettingsUI.DownloadSettingsState?) {
        // The state may be null and is passed on as is, and the result is Unit, so callers get
        // nothing back.
        return (this.receiver as VgoSettingsUI).saveDownloadSettingsState(state);
    }
}
