/*
 * Adds a Go entry to the new-project wizard, offered only when PlatformUtils reports the Ultimate
 * edition. Its step embeds a settings panel from one peer and later builds the project from that
 * same peer through a module builder.
 */
package com.selradex.project

import com.selradex.vgo.wizard.VgoModuleBuilder
import com.selradex.vgo.wizard.VgoProjectGeneratorPeer
import com.intellij.icons.AllIcons
import com.intellij.ide.util.projectWizard.WizardContext
import com.intellij.ide.wizard.AbstractNewProjectWizardStep
import com.intellij.ide.wizard.NewProjectWizardBaseData.Companion.baseData
import com.intellij.ide.wizard.NewProjectWizardStep
import com.intellij.ide.wizard.UIWizardUtil
import com.intellij.ide.wizard.language.LanguageGeneratorNewProjectWizard
import com.intellij.openapi.project.Project
import com.intellij.ui.dsl.builder.Panel
import com.intellij.util.PlatformUtils
import javax.swing.Icon

internal class GoNewProjectWizard : LanguageGeneratorNewProjectWizard {
    override val name: String = "Go"
    override val icon: Icon = AllIcons.Language.GO
    override val ordinal: Int = 900

    override fun isEnabled(context: WizardContext): Boolean = PlatformUtils.isIdeaUltimate()

    override fun createStep(parent: NewProjectWizardStep): Step = Step(parent)

    class Step(parent: NewProjectWizardStep) : AbstractNewProjectWizardStep(parent) {
        // One peer per step instance: the panel shown in setupUI and the builder made in
        // setupProject share it, so values entered in the panel reach the builder.
        private val peer = VgoProjectGeneratorPeer(true)

        override fun setupUI(builder: Panel) {
            with(builder) {
                row {
                    val panel = peer.createSettingsPanel(context.disposable, null)
                    cell(panel)
                }
            }
        }

        override fun setupProject(project: Project) {
            val builder = VgoModuleBuilder(peer, context.isCreatingNewProject)
            // The name and content entry path come from the wizard's base data, which is asserted
            // non-null; if it were absent, the step would throw instead of building.
            builder.name = baseData!!.name
            builder.contentEntryPath = baseData!!.contentEntryPath
            UIWizardUtil.setupProjectFromBuilder(this, project, builder)
        }
    }
}
