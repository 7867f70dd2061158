// Stand-in for React Native's ReactPackage, a set of native modules.
package com.facebook.react

/**
 * Declares none of React Native's module-creating methods.
 */
interface ReactPackage
