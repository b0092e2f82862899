package com.intellij.go.ide.terraformNotifier

import com.selradex.statistics.GoTerraformUsageCollector
import com.intellij.go.ide.terraformNotifier.icons.SelraDexTerraformNotifierIcons
import com.intellij.ide.BrowserUtil
import com.intellij.ide.HelpTooltip
import com.intellij.ide.projectView.ProjectView
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.projectView.impl.nodes.PsiDirectoryNode
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.messages.SimpleMessageBusConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.awt.Component
import java.awt.MouseInfo
import java.awt.Point
import java.awt.PointerInfo
import java.awt.Rectangle
import java.net.URL
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreeCellRenderer
import javax.swing.tree.TreePath

/**
 * Renders an "N" badge next to folders that contain Terraform files.
 * The badge appears to the right of the folder’s text label, inside the tree
 * and persists until the user first opens any file that is recognized
 * as Terraform, or until three months have passed since it was first shown.
 * Opening a Terraform file dismisses the promotion permanently.
 *
 * A custom HelpTooltip is installed over the tree to greet the user.
 * The tooltip only appears while the promotion is active, when the pointer
 * is over the row of a folder that contains Terraform files, and specifically
 * when hovering over the "N" badge icon (not over the folder text or row whitespace).
 */
internal class TerraformFolderBadgeRendererInjector : ProjectActivity {
  // Persisted keys (Application scope)
  private val appFirstShownKey = "goland.terraform.promotion.firstShownAt"
  private val appDismissedKey = "goland.terraform.promotion.dismissed"

  // 90 days ≈ 3 months
  private val threeMonthsMs: Long = 90L * 24 * 60 * 60 * 1000

  // Where we stash the original renderer on the JTree
  private val origRendererKey = "goland.tf.promotion.enabled"

  private fun appFirstShown(): Long =
    PropertiesComponent.getInstance().getLong(appFirstShownKey, 0L)

  private fun markAppFirstShown() {
    PropertiesComponent.getInstance().setValue(appFirstShownKey, System.currentTimeMillis().toString())
  }

  private fun isDismissed(): Boolean =
    PropertiesComponent.getInstance().getBoolean(appDismissedKey, false)

  private fun dismiss() {
    PropertiesComponent.getInstance().setValue(appDismissedKey, true)
  }

  private fun isPromoActive(): Boolean {
    if (isDismissed()) return false
    val first = appFirstShown()
    // A zero timestamp means the badge has never been painted, so the promo still counts as
    // active.
    if (first == 0L) return true // will be stamped when first painted with a TF folder
    // Active up to and including exactly 90 days after the first stamp; for example, a stamp at 0
    // ms stays active until 7,776,000,000 ms.
    return System.currentTimeMillis() - first <= threeMonthsMs
  }

  override suspend fun execute(project: Project) {
    if (!isPromoActive()) return

    val pane: AbstractProjectViewPane = ProjectView.getInstance(project).currentProjectViewPane ?: return
    val tree = pane.componentToFocus as? JTree ?: return

    withContext(Dispatchers.EDT) {
      // Capture the original renderer and store it on the tree so it can be restored later.
      val original = tree.cellRenderer
      // Stored on the tree itself so restoreOriginalRenderer and installHelpTooltipOnTree can reach
      // it later without holding this wrapper.
      tree.putClientProperty(origRendererKey, original)

      // Replace renderer
      tree.cellRenderer = object : TreeCellRenderer {
        override fun getTreeCellRendererComponent(
          tree: JTree,
          value: Any,
          selected: Boolean,
          expanded: Boolean,
          leaf: Boolean,
          row: Int,
          hasFocus: Boolean
        ): Component {
          val base: Component = original.getTreeCellRendererComponent(
            tree, value, selected, expanded, leaf, row, hasFocus
          )
          // Checked on every paint, so once the promo is dismissed or expires the badge disappears
          // on the next repaint even before the original renderer is restored.
          if (!isPromoActive()) return base

          val dir: VirtualFile = resolveDirectoryVirtualFile(value) ?: return base
          if (!dir.hasTfChild()) return base

          // Stamp start time on first painted folder that has TF
          if (appFirstShown() == 0L) markAppFirstShown()
          // Logged on every paint of a qualifying row, so this counts repaints rather than distinct
          // folders or users.
          GoTerraformUsageCollector.logBadgeShown(project);

          // Right side: "N"
          val iconLabel = JLabel(SelraDexTerraformNotifierIcons.TerraformPromo).apply {
            isOpaque = false
          }

          // Container: text + spacer + icon
          val container = JPanel().apply {
            isOpaque = false
            layout = BoxLayout(this, BoxLayout.X_AXIS)
          }

          // Constrain the text to its preferred width so it doesn't expand to fill available width
          val textComp = base as? JComponent
          if (textComp != null) {
            // Without capping the maximum size, BoxLayout can stretch the base component across the
            // row and push the badge to the far right edge.
            textComp.maximumSize = textComp.preferredSize
          }

          container.add(textComp) // folder icon + text
          // This 6-pixel gap is mirrored in isOverPill; change both together or the tooltip hit area
          // drifts away from the badge.
          container.add(Box.createHorizontalStrut(6))
          container.add(iconLabel)

          return container
        }
      }

      // Install the help tooltip and ensure it only shows while the promo is active
      // AND the pointer is specifically over the 'N' badge icon (not the rest of the folder).
      installHelpTooltipOnTree(tree, project)
    }

    // Persist popup hover until first TF file opens, then dismiss + remove tooltip + restore renderer.
    val connection: SimpleMessageBusConnection = project.messageBus.simpleConnect()
    connection.subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, object : FileEditorManagerListener {
      override fun fileOpened(source: FileEditorManager, file: VirtualFile) {
        // The name is lowercased first because isTFFile compares against lowercase suffixes only.
        if (isTFFile(file.name.lowercase())) {
          // Dismissal is written to application-wide properties, so this one file open ends the
          // promo in every project.
          dismiss()
          disableTooltip(tree)
          restoreOriginalRenderer(project)
        }
      }
    })
  }

  private fun disableTooltip(tree: JTree) {
    // Forcing the condition to false keeps the installed HelpTooltip from opening without
    // uninstalling it.
    HelpTooltip.setMasterPopupOpenCondition(tree) { false }
    tree.toolTipText = null
  }

  /**
   * Expects an already lowercased name; terragrunt.hcl must match the whole name, not just a
   * suffix.
   */
  private fun isTFFile(name: String) =
    name.endsWith(".tf") || name.endsWith(".tfvars") || name.endsWith(".tf.json") || name == "terragrunt.hcl"

  /**
   * Install a HelpTooltip over the Project View tree and only allow it to show
   * while the promo is active AND while the mouse is over the badge icon area
   * of a folder row that contains Terraform files. This avoids showing the tooltip
   * when hovering the folder text or row whitespace.
   */
  private fun installHelpTooltipOnTree(tree: JTree, project: Project) {
    // Uses the stored original so the width measurement skips the badge wrapper; this falls back
    // to the current renderer if nothing was stored.
    val original = (tree.getClientProperty(origRendererKey) as? TreeCellRenderer) ?: tree.cellRenderer

    HelpTooltip()
      .setTitle(TerraformNudgeBundle.message("tooltip.header.help"))
      .setDescription(TerraformNudgeBundle.message("tooltip.body.help"))
      .setLink(TerraformNudgeBundle.message("tooltip.link.readMore")) {
        GoTerraformUsageCollector.logTooltipLinkClicked(project);
        BrowserUtil.browse(URL(TerraformNudgeBundle.message("help.url")))
      }
      .installOn(tree)

    HelpTooltip.setMasterPopupOpenCondition(tree) {
      if (!isPromoActive()) return@setMasterPopupOpenCondition false

      // The pointer lookup can throw, for example in headless mode; any failure just keeps the
      // tooltip closed.
      val mouse: PointerInfo? = runCatching { MouseInfo.getPointerInfo() }.getOrNull()
      if (mouse == null) return@setMasterPopupOpenCondition false

      val pt = Point(mouse.location)
      SwingUtilities.convertPointFromScreen(pt, tree)
      // The tree is checked after the point conversion but before any row lookup, so a hidden tree
      // never opens the popup.
      if (!tree.isShowing || !tree.isDisplayable) return@setMasterPopupOpenCondition false

      val row = tree.getRowForLocation(pt.x, pt.y)
      if (row < 0) return@setMasterPopupOpenCondition false

      val path = tree.getPathForRow(row) ?: return@setMasterPopupOpenCondition false
      val node = path.lastPathComponent
      val dir: VirtualFile? = resolveDirectoryVirtualFile(node)
      if (dir == null || !dir.hasTfChild()) return@setMasterPopupOpenCondition false

      // Only allow when pointer is over the badge pill area on this row
      val overPill = isOverPill(tree = tree, original = original, path = path, row = row, mousePoint = pt)
      if (!overPill) return@setMasterPopupOpenCondition false

      // Logged each time the open condition passes, which can be more than once per hover.
      GoTerraformUsageCollector.logTooltipShown(project);
      true
    }
  }

  /**
   * Render the row's base component with the original renderer, measure its width
   * and check whether the pointer lies within the badge area to the right of it.
   */
  private fun isOverPill(tree: JTree, original: TreeCellRenderer, path: TreePath, row: Int, mousePoint: Point): Boolean {
    val rowBounds = tree.getRowBounds(row) ?: return false

    // Create the same underlying row component the renderer would use
    val base = original.getTreeCellRendererComponent(
      tree, path.lastPathComponent, /*selected*/false, tree.isExpanded(row), /*leaf*/false, row, /*hasFocus*/false
    ) as? JComponent ?: return false

    val textWidth = base.preferredSize.width

    // Reserve the same gap you use between text and icon:
    val pillX = rowBounds.x + textWidth + 6
    val pillRect = Rectangle(pillX, rowBounds.y, SelraDexTerraformNotifierIcons.TerraformPromo.iconWidth, rowBounds.height)

    // If the pointer is within this row horizontally but to the right of the text (left+width),
    // and within the icon's X span, we consider it "over the pill".
    return pillRect.contains(mousePoint)
  }

  private fun restoreOriginalRenderer(project: Project) {
    val pane: AbstractProjectViewPane = ProjectView.getInstance(project).currentProjectViewPane ?: return
    val tree = pane.componentToFocus as? JTree ?: return
    // If no original was stored on the current pane's tree, nothing is restored.
    val original = (tree.getClientProperty(origRendererKey) as? TreeCellRenderer) ?: return
    tree.cellRenderer = original
    tree.repaint()
  }

  internal fun resolveDirectoryVirtualFile(value: Any?): VirtualFile? {
    val userObj = (value as? DefaultMutableTreeNode)?.userObject
    // Only project-view directory nodes resolve; any other node yields null and gets no badge.
    return (userObj as? PsiDirectoryNode)?.virtualFile
  }

  internal fun VirtualFile.hasTfChild(): Boolean {
    // Only direct children are checked, and only files count; a null children array is treated as
    // having no Terraform files.
    for (child in children ?: return false) {
      if (!child.isDirectory && isTFFile(child.name.lowercase())) return true
    }
    return false
  }
}
