// Stand-in for Expo's splash screen: it only knows whether a splash is showing.
package expo.modules.splashscreen

import android.app.Activity

object SplashScreenManager {
  var showing = false
    private set

  fun registerOnActivity(activity: Activity) {
    showing = true
  }

  fun hide() {
    showing = false
  }
}
