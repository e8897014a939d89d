/*
 * Supplies the ViewPager's pages from FormStep's chosen steps and remembers which fragment the
 * pager last made primary. getCount counts only the steps that live on the pager. getItem returns
 * FormStep's cached fragment, so each page is the same instance that FormStep.fragment returns
 * elsewhere.
 */
package com.quanerex.android.cardform.presentation.ui.formentry

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The pager's pages: page i is the fragment of the chosen step i, for the steps on the pager. */
class FormInputViewPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var current: FormInputFragment? = null

    /**
     * Positions from 0 up to getCount index the chosen steps directly, so this relies on the pager
     * steps being chosen first, as they are in declaration order.
     */
    override fun getItem(position: Int): Fragment = FormStep.getStep(position).fragment

    override fun getCount() = FormStep.getStepArray().count { it.fromPager }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        // The cast throws if a page is not a FormInputFragment; current stays null until the pager
        // first sets a primary item.
        current = item as FormInputFragment
    }

    /** The page now shown. */
    fun currentFragment() = current
}
