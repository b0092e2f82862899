// Stand-in for the host platform: only what this project calls.
@file:JvmName("SplashManagerKt")
package com.intellij.platform.ide.bootstrap

import java.awt.Window

/** The splash screen is not rebuilt: there is none to hide. */
fun hideSplashBeforeShow(window: Window) {
}

fun hideSplash() {
}
