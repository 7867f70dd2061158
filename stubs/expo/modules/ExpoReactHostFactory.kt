// Stand-in for Expo's ReactHost factory: the host it makes gives each component a ReactRootView.
package expo.modules

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import com.facebook.react.ReactRootView

object ExpoReactHostFactory {
  /**
   * packageList is ignored; Expo's factory builds the host with it.
   */
  @JvmStatic
  fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>): ReactHost =
      object : ReactHost {
        override fun createRootView(context: Context, moduleName: String) =
            ReactRootView(context, moduleName)
      }
}
