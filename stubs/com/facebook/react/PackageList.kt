// Stand-in for the PackageList that React Native's autolinking generates in a real build; no
// native module is linked here.
package com.facebook.react

import android.app.Application

class PackageList(application: Application) {
  val packages: List<ReactPackage> = emptyList()
}
