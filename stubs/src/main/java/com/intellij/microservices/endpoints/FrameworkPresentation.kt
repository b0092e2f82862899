// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.endpoints

import javax.swing.Icon

class FrameworkPresentation(val pathName: String, val name: String, val icon: Icon?)
