/*
 * Tests the GoLand customizations without starting the program, building the editor tab popup as a
 * small tree of stub actions. Each test calls one customization and checks what it leaves behind:
 * the actions pruned from the popup, the primary language, the empty-editor hints, or the settings
 * page found by search. The pruning tests share the popup tree and the system property, so the
 * property is cleared after every test.
 */
package com.selradex.goland

import com.intellij.ide.ui.search.SearchableOptionProcessor
import com.intellij.lang.Language
import com.intellij.openapi.actionSystem.ActionStub
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ex.ActionRuntimeRegistrar
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import javax.swing.JPanel

class GoLandBrandingTest {
  /**
   * Hands the customizer the popup from the map by its ID and knows the ID of stub actions only.
   */
  private class Registrar(private val actions: Map<String, AnAction>) : ActionRuntimeRegistrar {
    override fun getActionOrStub(actionId: String): AnAction? = actions[actionId]
    override fun getId(action: AnAction): String? = (action as? ActionStub)?.id
  }

  private val keep = ActionStub("a.Close", "CloseContent")
  private val keepNested = ActionStub("a.Pin", "PinActiveTab")
  private val nested = DefaultActionGroup(ActionStub("a.Next", "NextTab"), keepNested)
  /**
   * The popup holds Copy, Close, an empty "Tabs Placement" popup group, and a nested group of Next
   * and Pin.
   */
  private val popup = DefaultActionGroup(ActionStub("a.Copy", "CopyPaths"), keep, DefaultActionGroup("Tabs Placement", true), nested)

  private fun customize() = runBlocking {
    GoActionConfigurationCustomizer().customize(Registrar(mapOf("EditorTabPopupMenu" to popup)))
  }

  /**
   * Clears the property so that setting it in one test cannot keep the popup whole in a later
   * test.
   */
  @AfterEach
  fun clearProperty() {
    System.clearProperty("go.do.not.delete.menu.actions")
  }

  @Test
  fun `tab popup loses the listed actions at any depth`() {
    customize()
    // Copy and the placement group are gone from the top level, and Next from inside the nested
    // group, which itself stays.
    assertEquals(listOf(keep, nested), popup.childActionsOrStubs.toList())
    assertEquals(listOf<AnAction>(keepNested), nested.childActionsOrStubs.toList())
  }

  @Test
  fun `the property keeps the tab popup as it is`() {
    System.setProperty("go.do.not.delete.menu.actions", "true")
    customize()
    // All four top-level children are still there.
    assertEquals(4, popup.childrenCount)
  }

  @Test
  fun `go is the primary language once registered`() {
    // Finds the registered go language, or creates one under that ID so the customization has one
    // to return.
    val go = Language.findLanguageByID("go") ?: object : Language("go") {}
    assertEquals(listOf(go), GoLandLanguageCustomization().primaryIdeLanguages)
  }

  @Test
  fun `the empty editor advertises go to type and the view switch`() {
    val lines = GoEditorEmptyTextPainter().createPainter(JPanel()).lines
    // Only these two hints are kept for the check, so other lines may come and go, but these two
    // must keep this order.
    assertEquals(listOf("Go to Type", "Switch View or Keymap"), lines.filter { it == "Go to Type" || it.startsWith("Switch View") })
  }

  @Test
  fun `settings search leads to the project structure page`() {
    val pages = mutableListOf<String>()
    GoContentEntriesConfigurableProvider.OptionContributor().processOptions(object : SearchableOptionProcessor() {
      override fun addOptions(text: String, path: String?, hit: String?, configurableId: String, configurableDisplayName: String?, applyStemming: Boolean) {
        // Records the configurable of each option whose text has "exclude" as a whole word;
        // exactly one page must match.
        if ("exclude" in text.split(" ")) pages += configurableId
      }
    })
    assertEquals(listOf("goland.project.structure"), pages)
  }
}
