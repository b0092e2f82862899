package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.ui.popup.PopupAnchor
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BePopupsModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableMap

/** The popups and balloons shown to the guest of a session; ends with the session. */
class BackendPopupModelHost(private val session: ClientAppSession) : Disposable {
  val uiModel: BePopupsModel = BePopupsModel()

  override fun dispose() {
    uiModel.activePopups.clear()
    uiModel.beBalloons.clear()
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendPopupModelHost = session.service()
  }
}

/** Calls [handler] on the EDT (in [modality]) once the entry [key] leaves the map, unless [lifetime] ended first. */
fun <K : Any, V : Any> IViewableMap<K, V>.adviseRemoveItem(lifetime: Lifetime, key: K, modality: ModalityState, handler: () -> Unit) {
  val itemLifetime = lifetime.createNested()
  advise(itemLifetime) { event ->
    if (event is IViewableMap.Event.Remove && event.key == key) {
      itemLifetime.terminate()
      ApplicationManager.getApplication().invokeLater(handler, modality)
    }
  }
}

/** The anchor the guest knows by the same name. */
fun PopupAnchor.toBeComponentAnchor(): BeComponentAnchor = BeComponentAnchor.valueOf(name)
