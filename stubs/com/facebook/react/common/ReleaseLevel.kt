// Stand-in for React Native's release levels; the app names STABLE.
package com.facebook.react.common

enum class ReleaseLevel {
  /**
   * The only value; React Native's enum has others.
   */
  STABLE
}
