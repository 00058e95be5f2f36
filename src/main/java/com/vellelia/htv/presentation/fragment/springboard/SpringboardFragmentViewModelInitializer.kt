/*
 * Singleton factory function that builds a new SpringboardFragmentViewModel on every invoke call.
 */
package com.vellelia.htv.presentation.fragment.springboard

object SpringboardFragmentViewModelInitializer : () -> SpringboardFragmentViewModel {
  override fun invoke(): SpringboardFragmentViewModel = SpringboardFragmentViewModel()
}
