package com.jetbrains.thinclient.editors.breadcrumbs

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.platform.util.userData
import com.jetbrains.rd.util.lifetime.Lifetime

// Lifetime of the breadcrumbs bound to this editor, kept in the editor's user data
internal var Editor.crumbLifetime by userData<Lifetime>()
