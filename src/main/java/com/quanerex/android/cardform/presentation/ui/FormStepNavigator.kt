/*
 * Drives a multi-step form in which some steps are pages of a view pager with swiping turned off,
 * and others are fragments added to the activity's back stack inside the root fragment's parent
 * container. attach must run before any navigation: it stores the pager and container id, installs
 * the adapter and page listener, then picks up the first pager fragment. goToNextStep and
 * goToPreviousStep hand the transition to the current FormInputFragment and update the shared
 * current step and fragment in its callback.
 */
package com.quanerex.android.cardform.presentation.ui

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.quanerex.android.cardform.R
import com.quanerex.android.cardform.presentation.ui.formentry.FormInputFragment
import com.quanerex.android.cardform.presentation.ui.formentry.FormInputViewPagerAdapter
import com.quanerex.android.cardform.presentation.ui.formentry.FormStep
import com.quanerex.android.cardform.presentation.ui.formentry.InputFormViewPager

object FormStepNavigator {

    private var currentFormFragment: FormInputFragment? = null
    private var currentStep = 0
    private var stepPercent = 0

    private lateinit var formViewPager: InputFormViewPager
    private var containerId: Int = 0

    fun attach(rootFragment: Fragment, viewPager: InputFormViewPager) {
        formViewPager = viewPager
        // Falls back to 0 when the root fragment has no view or parent, and showFragment then adds
        // nothing.
        containerId = (rootFragment.view?.parent as ViewGroup?)?.id ?: 0
        formViewPager.setScrollEnable(false)
        formViewPager.adapter = FormInputViewPagerAdapter(rootFragment.childFragmentManager)
        formViewPager.addOnPageChangeListener(PageChangeListener())
        // Deferred to a later pass of the view's message queue, after the adapter has had the
        // chance to create its page fragments, so currentFragment can find one.
        formViewPager.post {
            if (FormStep.getStep(currentStep).fromPager) {
                currentFormFragment = currentFragment()
            }
            updateStepPercent()
        }
    }

    fun reset() {
        currentFormFragment = null
        currentStep = 0
        FormStep.reset()
    }

    fun setSteps(steps: List<String>) {
        FormStep.setSteps(steps)
        updateStepPercent()
        // Notifying the adapter lets the pager rebuild its pages for the new step list.
        formViewPager.adapter?.notifyDataSetChanged()
    }

    fun getStepPercent() = stepPercent

    fun goToPreviousStep(): Boolean {
        val stepIndex = currentStep - 1
        if (stepIndex < 0) {
            return false // there is no previous step
        }

        // The branch checks the step being left: leaving a pager page selects the target page,
        // while leaving a pushed fragment returns to the pager fragment with its navigation flag
        // cleared.
        currentFormFragment?.goToStep(stepIndex) { targetStep ->
            currentFormFragment =
                if (FormStep.getStep(currentStep).fromPager) { // moving to a fragment page
                    formViewPager.currentItem = targetStep
                    currentFragment()
                } else { // moving back to view pager
                    currentFragment()?.apply { setNavigationFlag(false) }
                }

            currentStep = targetStep
        }

        return true
    }

    fun goToNextStep(): Boolean {
        var hasNextStep = true
        val stepIndex = currentStep + 1
        // With no current fragment the callback never runs, so this still returns true; a target
        // past the last step reports false instead.
        currentFormFragment?.goToStepOrFragment(stepIndex) { targetStep ->
            if (targetStep < FormStep.getStepArray().size) {
                // if step is from pager, current fragment is view pager, otherwise set as static fragment
                currentFormFragment = if (FormStep.getStep(targetStep).fromPager) {
                    // Setting currentItem fires onPageSelected while currentStep still holds the old
                    // index, which is how the listener tells forward from backward.
                    formViewPager.currentItem = targetStep
                    currentFragment()
                } else {
                    // The pushed fragment becomes current, or null if showFragment could not add
                    // it.
                    currentFormFragment?.let {
                        it.setNavigationFlag(true)
                        showFragment(
                            it.activity?.supportFragmentManager,
                            FormStep.getStep(targetStep).fragment)
                    }
                }

                currentStep = targetStep
            } else {
                hasNextStep = false
            }
        }

        return hasNextStep
    }

    private fun showFragment(fragmentManager: FragmentManager?, fragment: FormInputFragment): FormInputFragment? {
        // The transaction is only built when a valid container id was found in attach.
        fragmentManager?.beginTransaction()
            ?.takeIf { containerId > 0 }
            ?.let { ft ->
                ft.setCustomAnimations(
                    R.anim.stepEnter,
                    0,
                    0,
                    R.anim.stepExit
                )
                ft.add(containerId, fragment, fragment.stepTag())
                ft.addToBackStack(fragment.stepTag())
                ft.commit()
                // Runs the commit at once so the fragment is already added when it is returned as
                // the current one.
                fragmentManager?.executePendingTransactions()
                return fragment
            }

        return null
    }

    private fun currentFragment(): FormInputFragment? {
        // The cast holds only after attach has installed this adapter type.
        return (formViewPager.adapter as FormInputViewPagerAdapter).currentFragment()
    }

    private fun updateStepPercent() {
        val contentPercent = 80
        // Integer division of the 80 percent content share, so 4 steps give 20 and 3 steps give
        // 26.
        stepPercent = contentPercent / FormStep.getSteps().size
    }


    private class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            // Not implemented
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Not implemented
        }

        /**
         * Compares against the step index still held from before the move, and when both are equal
         * it only refreshes the indicator.
         */
        override fun onPageSelected(position: Int) {
            currentFragment()?.let {
                when {
                    currentStep < position -> it.onForward()
                    currentStep > position -> it.onBackward()
                }
                it.updateStepIndicator()
            }
        }
    }
}
