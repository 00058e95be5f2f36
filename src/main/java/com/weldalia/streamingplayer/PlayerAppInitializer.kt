/*
 * Subclass of e_2 that overrides a() to return a_2.d.
 */
package com.weldalia.streamingplayer

import d8.e_2

import w7.a_2

class PlayerAppInitializer : e_2() {
  override fun a(): a_2 = a_2.d
}
