/*
 * Supplies the gradient SVG drawn behind dialogs, picking the dark or light variant from the theme
 * flag.
 */
package com.selradex

import com.intellij.openapi.wm.impl.DialogBackgroundImageProviderBase
import java.net.URL
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class GoLandDialogBackgroundImageProvider : DialogBackgroundImageProviderBase()
{
	override fun getImageUrl(isDark: Boolean): URL?
	{
		// The leading slash resolves from the classpath root; getResource yields null if the file
		// is absent.
		return javaClass.getResource(
			if (isDark) "/images/onboardingGradientBackground-dark.svg"
			else        "/images/onboardingGradientBackground-light.svg")
	}
}
