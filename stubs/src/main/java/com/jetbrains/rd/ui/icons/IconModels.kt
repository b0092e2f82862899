// Stand-in for the host platform: only what this project calls.
@file:JvmName("IconModelsKt")
package com.jetbrains.rd.ui.icons

import com.jetbrains.rd.ide.model.IconModel
import javax.swing.Icon

/** This icon as the model sent to a client. */
fun Icon.toModel(): IconModel = IconModel(this)

/** The icon a model stands for. */
fun IconModel.fromModel(): Icon = icon
