/*
 * Hosts the card form in a minimal FragmentActivity and walks it under Robolectric, printing
 * instead of asserting. CardFormActivity adds RootFragment, whose view is an InputFormViewPager;
 * RootFragment gives that pager to FormStepNavigator along with the names of every FormStep in
 * declaration order. The test calls goToNextStep until a back-stack entry appears or the call
 * returns false, then calls goToPreviousStep until it returns false. After each move it prints the
 * step percent, the pager item, the current page's step and whatever sits on top of the container.
 */
package com.quanerex.android.cardform

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.quanerex.android.cardform.presentation.ui.FormStepNavigator
import com.quanerex.android.cardform.presentation.ui.formentry.FormInputFragment
import com.quanerex.android.cardform.presentation.ui.formentry.FormInputViewPagerAdapter
import com.quanerex.android.cardform.presentation.ui.formentry.FormStep
import com.quanerex.android.cardform.presentation.ui.formentry.InputFormViewPager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The card form's caller: a container holding the root fragment, whose view is the form's pager. */
class CardFormActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The FrameLayout gets the fixed id CONTAINER so that fragments can be added to it and
        // found again by that id.
        setContentView(FrameLayout(this).apply { id = CONTAINER })
        // Only on a fresh start: after recreation the fragment manager restores RootFragment by
        // itself, and adding it again would put a second pager in the container.
        if (savedInstanceState == null) {
            // commitNow runs the transaction at once instead of posting it to the main thread.
            supportFragmentManager.beginTransaction().add(CONTAINER, RootFragment()).commitNow()
        }
    }

    /**
     * Searched by the id PAGER through the whole view hierarchy; the !! throws if RootFragment's
     * view is not attached.
     */
    val pager get() = findViewById<InputFormViewPager>(PAGER)!!

    class RootFragment : Fragment() {
        /**
         * The pager is built in code, not inflated, and takes the PAGER id that pager looks for.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            InputFormViewPager(requireContext()).apply { id = PAGER }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // Called from onViewCreated, so the navigator is handed this fragment and its pager
            // again whenever the view is recreated.
            FormStepNavigator.attach(this, view as InputFormViewPager)
            // All five steps by name in declaration order: the four card steps on the pager, then
            // IDENTIFICATION, which is not on it.
            FormStepNavigator.setSteps(FormStep.values().map { it.stepName })
        }
    }

    companion object {
        /**
         * Ids set by hand on views built in code; CONTAINER and PAGER must differ because each is
         * found by id.
         */
        const val CONTAINER = 1
        const val PAGER = 2
    }
}

/** Walks the card form to the identification step and back: `mvn -q test -Dtest=CardFormExample`. */
@RunWith(RobolectricTestRunner::class)
class CardFormExample {
    @Test
    fun run() {
        // Reset comes first because FormStep keeps its fragments in a static map, so without it a
        // run could start on fragments left by an earlier run.
        FormStepNavigator.reset()
        val activity = Robolectric.buildActivity(CardFormActivity::class.java).setup().get()
        // Lets work posted during setup run before the first line is printed.
        shadowOf(Looper.getMainLooper()).idle()
        val manager = activity.supportFragmentManager
        // Prints one line of state; it idles first so the move's fragment transactions and page
        // changes have run.
        fun show(move: String) {
            shadowOf(Looper.getMainLooper()).idle()
            // The adapter records the primary page in setPrimaryItem, so page is null until the
            // pager has set one.
            val page = (activity.pager.adapter as FormInputViewPagerAdapter).currentFragment()?.stepTag()
            // A FormInputFragment on top of the container is a step shown on its own, such as
            // identification; otherwise RootFragment is on top and its pager page is what shows.
            val shown = when (val top = manager.findFragmentById(CardFormActivity.CONTAINER)) {
                is FormInputFragment -> top.stepTag()
                else -> "pager page $page"
            }
            println("$move: step percent ${FormStepNavigator.getStepPercent()}, pager page ${activity.pager.currentItem}" +
                " ($page), shown: $shown, back stack ${manager.backStackEntryCount}")
        }
        show("attached")
        // Stops at the first back-stack entry, which FormStepNavigatorTest expects once
        // identification covers the pager, or when goToNextStep returns false.
        while (manager.backStackEntryCount == 0 && FormStepNavigator.goToNextStep()) show("goToNextStep")
        // Per FormStepNavigatorTest, the first step back pops the identification entry, and each
        // later step moves the pager back one page until the call returns false at page 0.
        while (FormStepNavigator.goToPreviousStep()) show("goToPreviousStep")
        show("goToPreviousStep at the first step gave false")
    }
}
