package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupRelativePoint
import com.jetbrains.rd.ide.model.BePosition
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rdserver.editors.BackendEditorHost
import java.awt.Dimension
import java.awt.Point
import javax.swing.SwingUtilities

/** Where a guest is to show a popup of [size] at a point of the backend's UI. */
object BeBackendContextProvider {
  /**
   * At the caret of a shared editor; against a component sent to the guest; else at the point on the screen.
   * Null when the point is nowhere.
   */
  fun getPointContext(session: ClientAppSession, point: RelativePoint, size: Dimension? = null, position: BePosition? = null): BePopupPositionContext? {
    val component = point.component
    if (component is EditorComponentImpl) {
      val editorId = BackendEditorHost.textControlIdForSession(component.editor, session)
      if (editorId != null) return BePopupPositionEditorContext(editorId, position)
    }
    val componentId = ConverterStorage.getComponentId(component, session)
    if (componentId != null) {
      return BePopupPositionComponentContext(BePopupRelativePoint(UIElementId(componentId.toString()), BeComponentAnchor.TOP_LEFT, BeComponentAnchor.TOP_LEFT))
    }
    val screenPoint = Point(point.point ?: return null)
    if (component != null && component.isShowing) SwingUtilities.convertPointToScreen(screenPoint, component)
    return BePopupPositionScreenPointContext(screenPoint.x, screenPoint.y)
  }
}
