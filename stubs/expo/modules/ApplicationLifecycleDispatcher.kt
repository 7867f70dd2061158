// Stand-in for Expo's ApplicationLifecycleDispatcher: it keeps what it was handed, as no Expo
// module listens here.
package expo.modules

import android.app.Application
import android.content.res.Configuration

object ApplicationLifecycleDispatcher {
  var createdApplication: Application? = null
    private set
  var configuration: Configuration? = null
    private set

  @JvmStatic
  fun onApplicationCreate(application: Application) {
    createdApplication = application
  }

  /**
   * The application argument is dropped; Expo's passes it to listeners.
   */
  @JvmStatic
  fun onConfigurationChanged(application: Application, newConfig: Configuration) {
    configuration = newConfig
  }
}
