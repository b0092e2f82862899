/*
 * Checks that a chooser popup set up for a guest hands the list's selected item to both callbacks
 * only when its model's result becomes OK. The provider adjusts the popup settings for the app
 * session, and a popup is built around the list. The model is then made from the settings, the
 * popup and the provider.
 */
package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.util.Consumer
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import javax.swing.JList

class BeListPopupContentProviderTest {
  private val lifetime = LifetimeDefinition()
  private val protocol = object : IProtocol { override fun getName() = "guest" }
  private val session = RemoteAppSessionImpl(ClientId("guest-1"), protocol, lifetime)

  @AfterEach
  fun tearDown() {
    lifetime.terminate()
  }

  @Test
  fun `the item the guest chose in a chooser popup goes to the callbacks when it closes with OK`() {
    val list = JList(arrayOf("build", "test", "vet"))
    val chosen = mutableListOf<String>()
    val chosenSets = mutableListOf<Set<String>>()
    val provider = BeListPopupContentProvider(list).apply {
      // One callback gets the single chosen item, the other gets the set of chosen items.
      itemChosenCallBack = Consumer { chosen += it }
      itemsChosenCallBack = Consumer { chosenSets += it }
    }
    val settings = BePopupSettings(session)
    provider.modifySettings(settings)
    val popup = JBPopupFactory.getInstance().createComponentPopupBuilder(list, list).createPopup()
    val model = settings.getBeModel(lifetime, popup, provider)

    // Index 1 is test.
    list.selectedIndex = 1 // the guest's selection, applied to the list
    model.result.set(DialogResult.CANCEL)
    assertEquals(emptyList<String>(), chosen) // cancelled: nothing chosen

    model.result.set(DialogResult.OK)
    assertEquals(listOf("test"), chosen)
    assertEquals(listOf(setOf("test")), chosenSets)
    // After the provider's settings were applied, both flags read true.
    assertTrue(settings.ok && settings.focusable)
  }
}
