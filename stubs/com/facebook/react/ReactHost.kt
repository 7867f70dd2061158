// Stand-in for React Native's ReactHost. No JS engine runs on the JVM, so the root view it gives
// for a component only names that component.
package com.facebook.react

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

interface ReactHost {
  fun createRootView(context: Context, moduleName: String): ReactRootView
}

/**
 * React Native's ReactRootView takes no module name when built.
 */
class ReactRootView(context: Context, val moduleName: String) : FrameLayout(context) {
  init {
    addView(TextView(context).apply { text = moduleName })
  }
}
