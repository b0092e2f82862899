/*
 * Shows data-flow trace panels as closable sub-tabs inside one custom tab of the Problems tool
 * window. showPanel runs from a coroutine: it finds the tab by PROBLEMS_VIEW_ID or creates and
 * registers one, then on the EDT adds or replaces the sub-tab for a problem and selects the tool
 * window tab. Selecting a sub-tab, showing the view or making it visible highlights the selected
 * panel's trace in the editor. Hiding the view clears the highlight, and closing the last sub-tab
 * also removes the whole tab. Each panel is disposed with the view, and the view with the object
 * returned by project.maybeNilInspectionService().
 */
package com.selradex.dfa.inspections

import com.selradex.dfa.ui.components.DfaTracePanel
import com.selradex.dfa.ui.components.highlightTraceInEditor
import com.selradex.i18n.GoBundle
import com.intellij.analysis.problemsView.toolWindow.ProblemsViewPanelProvider
import com.intellij.analysis.problemsView.toolWindow.ProblemsViewTab
import com.intellij.analysis.problemsView.toolWindow.ProblemsViewTabWithMetrics
import com.intellij.analysis.problemsView.toolWindow.ProblemsViewToolWindowUtils
import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.tabs.JBTabs
import com.intellij.ui.tabs.JBTabsFactory
import com.intellij.ui.tabs.TabInfo
import com.intellij.ui.tabs.TabsListener
import com.intellij.ui.tabs.impl.JBTabsImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.awt.Dimension
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent

internal class GoDfaProblemsView(override val project: Project) : ProblemsViewTabWithMetrics(), Disposable {

    companion object {
        const val PROBLEMS_VIEW_ID = "com.selradex.dfa.ui.problems.view"

        suspend fun showPanel(
            project: Project,
            @NlsContexts.TabTitle problemId: String,
            panel: DfaTracePanel,
        ) {
            // The lookup runs before the EDT block because getOrCreateProblemsView switches to the
            // EDT itself for each step.
            val problemsView = getOrCreateProblemsView(project)
            withContext(Dispatchers.EDT) {
                problemsView.addOrReplaceTab(problemId, panel)
                ProblemsViewToolWindowUtils.selectTab(project, PROBLEMS_VIEW_ID)
            }
        }

        private suspend fun getOrCreateProblemsView(project: Project): GoDfaProblemsView {
            // When no tab has this id, a new view is built and registered; the provider returns
            // that existing instance rather than constructing another.
            return getProblemsView(project) ?: run {
                val view = GoDfaProblemsView(project)
                addTab(project, view)
                view
            }
        }

        private suspend fun addTab(project: Project, view: GoDfaProblemsView) {
            withContext(Dispatchers.EDT) {
                ProblemsViewToolWindowUtils.addTab(project, object : ProblemsViewPanelProvider {
                    override fun create(): ProblemsViewTab {
                        return view
                    }
                })
            }
        }

        private suspend fun getProblemsView(
            project: Project,
        ): GoDfaProblemsView? {
            return withContext(Dispatchers.EDT) {
                // The nullable cast yields null when no tab has the id; a tab of another type
                // under this id would throw ClassCastException.
                ProblemsViewToolWindowUtils.getTabById(project, PROBLEMS_VIEW_ID) as GoDfaProblemsView?
            }
        }
    }

    val jbTabs: JBTabs = JBTabsFactory.createTabs(project, this).apply {
        addListener(object : TabsListener {
            override fun selectionChanged(oldSelection: TabInfo?, newSelection: TabInfo?) {
                // A null selection or a component that is not a DfaTracePanel is ignored.
                val component = newSelection?.component as? DfaTracePanel ?: return
                component.highlightSelectedTrace(project)
            }

            override fun tabRemoved(tabToRemove: TabInfo) {
                // Closing the last sub-tab clears the editor highlight, passing null and -1, and
                // removes the whole Problems tab so no empty view is left.
                if (tabs.isEmpty()) {
                    highlightTraceInEditor(project, null, -1)
                    ProblemsViewToolWindowUtils.removeTab(project, PROBLEMS_VIEW_ID)
                }
            }
        })
    }

    /**
     * A single resizable row with the tabs component aligned to fill, so the tabs take all the
     * space.
     */
    val panel: DialogPanel = panel {
        row {
            cell(jbTabs.component).align(Align.FILL)
        }.resizableRow()
    }

    init {
        setContent(panel)
        addComponentListener(
            object : ComponentAdapter() {
                override fun componentShown(e: ComponentEvent?) {
                    // Being shown both resizes and re-highlights, while a resize only resizes.
                    val component = jbTabs.selectedInfo?.component as? DfaTracePanel ?: return
                    component.repaintWithPreferredHeight()
                    component.highlightSelectedTrace(project)
                }

                override fun componentResized(e: ComponentEvent) {
                    val component = jbTabs.selectedInfo?.component as? DfaTracePanel ?: return
                    component.repaintWithPreferredHeight()
                }
            }
        )
        // Registering the view as a child ties its disposal, and that of every panel registered to
        // it, to this parent.
        Disposer.register(project.maybeNilInspectionService(), this)
    }

    override fun getUsagesTabId(): String {
        return PROBLEMS_VIEW_ID
    }

    override fun visibilityChangedTo(visible: Boolean) {
        super.visibilityChangedTo(visible)
        if (visible) {
            val component = jbTabs.selectedInfo?.component as? DfaTracePanel ?: return
            component.highlightSelectedTrace(project)
        }
        else {
            highlightTraceInEditor(project, null, -1)
        }
    }

    internal fun addOrReplaceTab(problemId: @NlsContexts.TabTitle String?, panel: DfaTracePanel) {
        // Every panel becomes a child disposable of the view, including one that replaces an older
        // tab.
        Disposer.register(this, panel)
        // Tabs are matched by title, so the same problem id replaces its earlier tab; if titles
        // repeat, only the first match is replaced.
        val oldTab = jbTabs.tabs.firstOrNull { it.text == problemId }
        val info = TabInfo(panel)
        info.text = problemId
        info.setTabLabelActions(DefaultActionGroup(CloseTabAction(jbTabs, info)), "unknown")
        // The new tab is added and selected before the old one is removed, so the tab list is
        // never empty in between and tabRemoved does not tear down the view.
        jbTabs.addTab(info)
        jbTabs.select(info, true)
        if (oldTab != null) {
            // The cache reset only happens when the tabs are the JBTabsImpl implementation.
            jbTabs.removeTab(oldTab)
            (jbTabs as? JBTabsImpl)?.resetTabsCache()
        }
    }

    override fun getShownProblemsCount(): Int {
        return 0
    }

    override fun dispose() {

    }

    override fun getName(count: Int): String {
        return GoBundle.message("go.dfa.global.explain.dereference.problems.view.panel.name", count)
    }

    override fun getTabId(): String {
        return PROBLEMS_VIEW_ID
    }

    private class CloseTabAction(val tabs: JBTabs, val tabInfo: TabInfo) : DumbAwareAction(
        GoBundle.message("go.dfa.global.explain.dereference.trace.tab.close.text"),
        null,
        AllIcons.Actions.Close,
    ) {
        init {
            templatePresentation.hoveredIcon = AllIcons.Actions.CloseHovered
        }

        override fun actionPerformed(e: AnActionEvent) {
            // Removing the tab fires tabRemoved, which also removes the whole view when this was
            // the last tab.
            tabs.removeTab(tabInfo)
        }

        override fun getActionUpdateThread(): ActionUpdateThread {
            return ActionUpdateThread.EDT
        }
    }

    fun DfaTracePanel.repaintWithPreferredHeight() {
        // The preferred height comes from the current height minus the vertical insets. For
        // example, a height of 300 with top and bottom insets of 5 each gives 290. A width of 0
        // leaves the width to the layout, and revalidate makes the layout read the new size.
        val newHeight = height - insets.top - insets.bottom
        preferredSize = Dimension(0, newHeight)
        revalidate()
        repaint()
    }
}
