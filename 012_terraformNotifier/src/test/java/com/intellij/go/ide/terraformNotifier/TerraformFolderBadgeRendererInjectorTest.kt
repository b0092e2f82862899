/*
 * Checks the folder badge the injector adds to the project view. After execute, the tree's cell
 * renderer wraps a folder that holds a .tf file in a panel with the Terraform promotion icon. It
 * leaves other folders alone and drops the badge once the first-shown time lies more than 90 days
 * back. The promotion state lives in PropertiesComponent, which the test clears and later
 * rewrites.
 */
package com.intellij.go.ide.terraformNotifier

import com.intellij.go.ide.terraformNotifier.icons.SelraDexTerraformNotifierIcons
import com.intellij.ide.projectView.ProjectView
import com.intellij.ide.projectView.impl.nodes.PsiDirectoryNode
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode

class TerraformFolderBadgeRendererInjectorTest {
  private val firstShownKey = "goland.terraform.promotion.firstShownAt"

  @Test
  fun `the badge is drawn beside a folder with a tf file, not beside one without, and not after 90 days`(@TempDir tmp: Path) {
    val infra = Files.createDirectories(tmp.resolve("infra"))
    Files.writeString(infra.resolve("main.tf"), "")
    val src = Files.createDirectories(tmp.resolve("src"))
    Files.writeString(src.resolve("main.go"), "package main\n")
    val settings = PropertiesComponent.getInstance()
    // Clearing both keys starts the promotion as unseen and not dismissed, so the first render can
    // show the badge.
    settings.unsetValue(firstShownKey)
    settings.unsetValue("goland.terraform.promotion.dismissed")

    val project = ProjectManager.getInstance().loadAndOpenProject(tmp.toString())!!
    runBlocking { TerraformFolderBadgeRendererInjector().execute(project) }
    val tree = ProjectView.getInstance(project).currentProjectViewPane.componentToFocus as JTree

    fun render(dir: Path): Component {
      val folder = PsiManager.getInstance(project).findDirectory(LocalFileSystem.getInstance().findFileByNioFile(dir)!!)!!
      val node = DefaultMutableTreeNode(PsiDirectoryNode(project, folder, null))
      // Renders a bare node outside the tree's model: unselected, collapsed, not a leaf, at row 0,
      // without focus.
      return tree.cellRenderer.getTreeCellRendererComponent(tree, node, false, false, false, 0, false)
    }
    fun hasBadge(c: Component) =
      c is JPanel && c.components.any { it is JLabel && it.icon === SelraDexTerraformNotifierIcons.TerraformPromo }

    assertTrue(hasBadge(render(infra)))
    assertFalse(hasBadge(render(src)))

    // 91 days, 91 × 86,400,000 = 7,862,400,000 ms, is past the 90-day limit; the L keeps the
    // product in Long, since it exceeds Int's range.
    settings.setValue(firstShownKey, (System.currentTimeMillis() - 91L * 24 * 60 * 60 * 1000).toString())
    assertFalse(hasBadge(render(infra)))
  }
}
