// Stand-in for React Native's ReactActivityDelegate: onCreate sets the application's reactHost
// root view for the main component as the content, unless that name is null.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only onCreate; React Native's delegate also handles resume, pause, destroy and back presses.
 */
public class ReactActivityDelegate {
  private final Activity mActivity;
  private final String mMainComponentName;

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  public String getMainComponentName() {
    return mMainComponentName;
  }

  public void onCreate(Bundle savedInstanceState) {
    String mainComponentName = getMainComponentName();
    if (mainComponentName != null) {
      ReactHost host = ((ReactApplication) mActivity.getApplication()).getReactHost();
      mActivity.setContentView(host.createRootView(mActivity, mainComponentName));
    }
  }
}
