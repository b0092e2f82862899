/*
 * Keeps a running log by appending each event that the synchronizer reports as sent to a Swing
 * list model, in arrival order.
 */
package com.jetbrains.thinclient.lux.actions

import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.thinclient.lux.LuxEventSynchronizer
import javax.swing.DefaultListModel

class LuxInspectorDialogRegisterComponentClosure internal constructor(private val eventModel: DefaultListModel<LxEvent>) : LuxEventSynchronizer.LuxEventListener {
  override fun eventSent(event: LxEvent) {
    eventModel.addElement(event)
  }
}
