package com.jetbrains.thinclient.unattendedHost.controlCenter

import org.jetbrains.annotations.Nls
import javax.swing.Icon

/** The status the host label shows beside its name: an icon, or none, and its tooltip. */
data class StatusLabelUpdate(val icon: Icon?, @Nls val tooltip: String?)
