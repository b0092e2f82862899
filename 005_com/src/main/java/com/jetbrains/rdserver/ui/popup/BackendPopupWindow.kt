package com.jetbrains.rdserver.ui.popup

import java.awt.Window
import javax.swing.JWindow

/** Stands for the window of a popup shown to a guest, owned by the window it was shown from; disposing it closes the popup. */
class BackendPopupWindow(owner: Window?) : JWindow(owner)
