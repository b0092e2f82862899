/*
 * Presents a per-session backend tool window through the ToolWindowEx API, backed by a
 * BeToolWindow model. Visibility, anchor, stripe title, side-tool flag and close policy are read
 * from that model. Show, hide, activate and remove are forwarded to the project's
 * BackendServerToolWindowManager under the session's client id. Content comes lazily from an
 * optional ToolWindowFactory: init() sets availability and calls factory.init, then schedules
 * createContentIfNeeded, which getContentManager also triggers. When
 * BackendToolWindowHost.hostKey() is null, factory calls are skipped and the state setters change
 * nothing. Many layout setters have empty bodies, so type, anchor and split mode stay fixed.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.impl.ContentManagerWatcher
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowContentUiType
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ToolWindowType
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.impl.InternalDecorator
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerListener
import com.intellij.util.cancelOnDispose
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.StatusText
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.toolWindows.toIdeaAnchor
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import kotlinx.coroutines.launch
import java.awt.Rectangle
import java.awt.event.InputEvent
import java.util.function.Supplier
import javax.swing.Icon
import javax.swing.JComponent

class BackendToolWindow(private val _id: String, val session: ClientProjectSession, private val _model: BeToolWindow, private val toolWindowFactory: ToolWindowFactory?, private val lifetime : Lifetime) : ToolWindowEx {

	/**
	 * Parent disposable: it owns the content manager, cancels the content-creation coroutine when
	 * disposed, and decides isDisposed.
	 */
	private val _disposable = Disposer.newDisposable()
	private val _contentManager = BackendContentManager(this)
	private val _decorator = BackendToolwindowHeaderDecorator(this)
	private var _available: Boolean = true
	private var _icon: Icon? = null
	private var _iconModel : IconModel? = null
	private var _initialized = false
	private var _contentCreated = false
	private var additionalGearActions: ActionGroup? = null
	internal var titleActions: List<AnAction>? = null
	internal val westActionGroup: DefaultActionGroup = DefaultActionGroup()

	/**
	 * Runs after the field initializers above, so _contentManager already exists when `component`
	 * is read and handed to the decorator.
	 */
	init {
		Disposer.register(_disposable, _contentManager)
		_decorator.add(component)
	}

	/**
	 * The cast throws if the project's ToolWindowManager is of another type.
	 */
	internal val toolWindowManager: BackendServerToolWindowManager
		get() {
			return ToolWindowManager.getInstance(project) as BackendServerToolWindowManager
		}

	/**
	 * With a host key this runs once, because _initialized is latched before the factory check, so
	 * even a null factory counts as initialized. Without a host key nothing is latched and the
	 * method returns early every time.
	 */
	internal fun init() {
		val hostKey = BackendToolWindowHost.hostKey()
		if (hostKey != null) {
			if (_initialized)
				return

			_initialized = true
		}

		val factory = toolWindowFactory
		if (hostKey == null || factory == null)
			return

		ClientId.withClientId(session.clientId) {
			this@BackendToolWindow.setAvailable(factory.shouldBeAvailable(project))
			factory.init(this)

			// Content is created asynchronously on the lifetime's scope and cancelled if
			// _disposable is disposed first. If getContentManager already created it, the
			// _contentCreated latch turns this call into a no-op.
			lifetime.coroutineScope.launch(session.clientId.asContextElement()) {
				createContentIfNeeded()
			}.cancelOnDispose(_disposable)
		}
	}

	/**
	 * Uses the same latch pattern as init(), so factory.createToolWindowContent runs at most once
	 * per instance while a host key exists.
	 */
	internal fun createContentIfNeeded() {
		val hostKey = BackendToolWindowHost.hostKey()
		if (hostKey != null) {
			if (_contentCreated)
				return

			_contentCreated = true
		}

		val factory = toolWindowFactory
		if (hostKey == null || factory == null)
			return

		ClientId.withClientId(session.clientId) {
			factory.createToolWindowContent(project, this)
		}
	}

	override fun getId(): String = _id

	override fun getDisposable(): Disposable = _disposable

	override fun getProject(): Project = session.project

	override fun isDisposed(): Boolean = Disposer.isDisposed(_disposable)

	override fun getComponent(): JComponent = _contentManager.component

	/**
	 * Any caller that reads contentManager, including getEmptyText and getTitle, can trigger
	 * factory content creation as a side effect.
	 */
	override fun getContentManager(): ContentManager {
		createContentIfNeeded()
		return _contentManager
	}

	/**
	 * Without a host key the manager is returned whether or not content was ever created.
	 */
	override fun getContentManagerIfCreated(): ContentManager? {
		return if (BackendToolWindowHost.hostKey() != null) {
			if (_contentCreated) _contentManager else null
		}
		else _contentManager
	}

	override fun getDecorator(): InternalDecorator = _decorator

	override fun getDecoration(): ToolWindowEx.ToolWindowDecoration {
		return ToolWindowEx.ToolWindowDecoration(_icon, additionalGearActions)
	}

	/**
	 * Assumes the content manager's component implements ComponentWithEmptyText; otherwise the
	 * cast throws.
	 */
	override fun getEmptyText(): StatusText? {
		return (contentManager.component as ComponentWithEmptyText).emptyText
	}

	override fun getAnchor(): ToolWindowAnchor = _model.position.toIdeaAnchor()

	override fun setAnchor(anchor: ToolWindowAnchor, runnable: Runnable?) {
	}

	override fun canCloseContents(): Boolean = _model.canCloseContents

	override fun isSplitMode(): Boolean = _model.sideTool

	override fun setSplitMode(isSide: Boolean, runnable: Runnable?) {
	}

	override fun getReady(requestor: Any): ActionCallback {
		return ActionCallback.DONE
	}

	override fun isVisible(): Boolean {
		// An unset state is treated as Hidden, so any other state value counts as visible.
		return _model.state.valueOrDefault(BeToolWindowState.Hidden) != BeToolWindowState.Hidden
	}

	/**
	 * A hidden window is never active. Without a host key, visibility alone decides the result;
	 * with one, the manager's active-window check must also agree.
	 */
	override fun isActive(): Boolean {
		var isActive = isVisible()
		if (BackendToolWindowHost.hostKey() != null && isActive) {
			ClientId.withClientId(session.clientId) {
				isActive = toolWindowManager.isActiveToolWindow(id)
			}
		}

		return isActive
	}

	override  fun activate(runnable: Runnable?, autoFocusContents: Boolean, forced: Boolean) {
		ClientId.withClientId(session.clientId) {
			toolWindowManager.activateToolWindow(id, runnable, autoFocusContents)
		}
	}

	override fun show(runnable: Runnable?) {
		ClientId.withClientId(session.clientId) {
			toolWindowManager.showToolWindow(id)
		}
		callLater(runnable)
	}

	override fun hide(runnable: Runnable?) {
		ClientId.withClientId(session.clientId) {
			toolWindowManager.hideToolWindow(id, false)
		}
		callLater(runnable)
	}

	override fun remove() {
		ClientId.withClientId(session.clientId) {
			toolWindowManager.unregisterToolWindow(id)
		}
	}

	override fun isAutoHide(): Boolean {
		return false
	}

	override fun setAutoHide(value: Boolean) {
	}

	override fun getType() : ToolWindowType {
		return ToolWindowType.DOCKED
	}

	override fun setType(type: ToolWindowType, runnable: Runnable?) {
	}

	override fun getInternalType() : ToolWindowType {
		return  ToolWindowType.DOCKED
	}

	override fun getIcon(): Icon? = _icon

	/**
	 * Only with a host key is the icon stored, and an identical icon returns early and keeps the
	 * cached model. Every other path clears the cached IconModel.
	 */
	override fun setIcon(icon: Icon) {
		if (BackendToolWindowHost.hostKey() != null) {
			if (icon == _icon)
				return

			_icon = icon
		}

		_iconModel = null
	}

	/**
	 * Converts the icon lazily and caches the result until setIcon clears it. Without a host key,
	 * whatever is cached is returned without conversion.
	 */
	fun getIconModel(): IconModel? {
		if (BackendToolWindowHost.hostKey() == null)
			return _iconModel
		if (_iconModel == null) {
			_iconModel = _icon?.toModel()
		}
		return _iconModel
	}

	/**
	 * Uses the selected content's display name, so with no selection the title is null.
	 */
	override fun getTitle(): String? {
		if (BackendToolWindowHost.hostKey() == null)
			return null
		val content = contentManager.selectedContent
		return content?.displayName
	}

	override fun setTitle(title: String?) {
	}

	override fun getStripeTitle(): String {
		// Requires the model's title text value to be a String, because the cast fails otherwise.
		return _model.title.text.value as String
	}

	override fun getStripeTitleProvider(): Supplier<String> {
		// The supplier re-reads stripeTitle on each get, so it follows later model changes.
		return Supplier { stripeTitle }
	}

	override fun setStripeTitle(title: String) {
	}

	override fun setStripeTitleProvider(title: Supplier<String>) {
	}

	override fun isAvailable(): Boolean = _available

	override fun setAvailable(value: Boolean) {
		setAvailable(value, null)
	}

	/**
	 * State changes only with a host key and a value that differs from the current one. Turning
	 * availability off also hides the window. The runnable is queued even when nothing changed.
	 */
	override fun setAvailable(value: Boolean, runnable: Runnable?) {
		if (BackendToolWindowHost.hostKey() != null && _available != value) {
			_available = value
			if (!value)
				toolWindowManager.hideToolWindow(id, false)
		}

		callLater(runnable)
	}

	override fun setContentUiType(type: ToolWindowContentUiType, runnable: Runnable?) {

	}

	override fun setDefaultContentUiType(type: ToolWindowContentUiType) {
	}

	override fun getContentUiType(): ToolWindowContentUiType {
		return ToolWindowContentUiType.TABBED
	}

	override fun installWatcher(contentManager: ContentManager) {
		// Watches the given content manager rather than this window's own _contentManager.
		ContentManagerWatcher.watchContentManager(this as ToolWindow, contentManager)
	}

	override fun addContentManagerListener(listener: ContentManagerListener) {
		_contentManager.addContentManagerListener(listener)
	}

	override fun setDefaultState(anchor: ToolWindowAnchor?, type: ToolWindowType?, floatingBounds: Rectangle?) {
	}

	override fun setToHideOnEmptyContent(hideOnEmpty: Boolean) {
	}

	/**
	 * Defers to the host-side tool window. When none is registered for this id, or without a host
	 * key, the stripe button counts as shown.
	 */
	override fun isShowStripeButton(): Boolean {
		if (BackendToolWindowHost.hostKey() == null)
			return true

		val wnd = toolWindowManager.getHostToolWindow(id)
		return wnd == null || wnd.isShowStripeButton
	}

	override fun setShowStripeButton(show: Boolean) {
	}

	override fun showContentPopup(inputEvent: InputEvent) {
	}

	override fun setTitleActions(actions: List<AnAction>) {
		titleActions = actions;
	}

	override fun stretchWidth(value: Int) {
	}

	override fun stretchHeight(value: Int) {
	}

	override fun setAdditionalGearActions(additionalGearActions: ActionGroup?) {
		this.additionalGearActions = additionalGearActions
	}

	/**
	 * Replaces the existing tab actions instead of appending, so passing no actions clears the
	 * group.
	 */
	override fun setTabActions(vararg actions: AnAction) {
		this.westActionGroup.removeAll();
		this.westActionGroup.addAll(*actions);
	}
	override fun setTabDoubleClickActions(actions: MutableList<AnAction>) {
	}

	/**
	 * Null is ignored. A non-null runnable runs later through invokeLater, never synchronously, so
	 * callers cannot rely on its effects when the method returns.
	 */
	private fun callLater(runnable: Runnable?) {
		if (runnable != null)
			ApplicationManager.getApplication().invokeLater(runnable)
	}
}
