/*
 * Tests FormStepNavigator against the card form that CardFormActivity hosts. It covers the percent
 * per step, pager moves with focus and the step indicator, identification shown over the pager as
 * a back-stack entry, the way back, and reset. Each test resets the navigator before building a
 * fresh activity because FormStep's fragments are static. next and previous idle the main looper
 * after each move, so transactions and page changes have run before the asserts.
 */
package com.quanerex.android.cardform.presentation.ui

import android.os.Looper
import android.widget.EditText
import android.widget.ProgressBar
import com.quanerex.android.cardform.CardFormActivity
import com.quanerex.android.cardform.R
import com.quanerex.android.cardform.presentation.ui.formentry.FormStep
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FormStepNavigatorTest {
    private lateinit var activity: CardFormActivity

    @Before
    fun attachToAForm() {
        FormStepNavigator.reset()
        activity = Robolectric.buildActivity(CardFormActivity::class.java).setup().get()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads the step's cached fragment, so it throws if that fragment has no view yet.
     */
    private fun input(step: FormStep) = step.fragment.requireView().findViewById<EditText>(R.id.step_input)!!

    private fun next() = FormStepNavigator.goToNextStep().also { idle() }

    private fun previous() = FormStepNavigator.goToPreviousStep().also { idle() }

    @Test
    fun choosingStepsSetsThePercent() {
        // 80 / 5 = 16 for the five steps RootFragment chose.
        assertEquals(80 / 5, FormStepNavigator.getStepPercent())
        FormStepNavigator.setSteps(listOf("card_number", "name", "security_code"))
        // With three steps the expected percent is 26, which is 80 / 3 in integer division.
        assertEquals(26, FormStepNavigator.getStepPercent())
        // Indexes follow the chosen order: SECURITY_CODE is third here, though it is fourth in the
        // enum.
        assertEquals(FormStep.SECURITY_CODE, FormStep.getStep(2))
    }

    @Test
    fun nextStepMovesThePagerThenShowsIdentificationOverIt() {
        assertTrue(next())
        // One step forward moves the pager from page 0 to page 1.
        assertEquals(1, activity.pager.currentItem)
        assertTrue(input(FormStep.NAME).isFocused)
        // NAME is the second of five steps: 16 × 2 = 32, as updateStepIndicator computes it.
        assertEquals(16 * 2, FormStep.NAME.fragment.requireView().findViewById<ProgressBar>(R.id.step_indicator)!!.progress)

        next(); next()
        // The fourth move passes the last pager step and shows identification, expected as a
        // fragment tagged identification on one back-stack entry of that name.
        assertTrue(next())
        val manager = activity.supportFragmentManager
        assertSame(FormStep.IDENTIFICATION.fragment, manager.findFragmentByTag("identification"))
        assertEquals(1, manager.backStackEntryCount)
        assertEquals("identification", manager.getBackStackEntryAt(0).name)
        // The page under identification is expected to lose focus, as setNavigationFlag(true)
        // does.
        assertFalse(input(FormStep.SECURITY_CODE).hasFocus())

        // goToNextStep returns false past the last step.
        assertFalse(next())
    }

    @Test
    fun previousStepLeavesIdentificationThenMovesThePagerBack() {
        repeat(4) { next() }
        // One step back from identification pops its entry and leaves the pager on page 3, with
        // focus back on security_code.
        assertTrue(previous())
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("identification"))
        assertEquals(3, activity.pager.currentItem)
        assertTrue(input(FormStep.SECURITY_CODE).isFocused)

        assertTrue(previous())
        assertEquals(2, activity.pager.currentItem)
        assertTrue(input(FormStep.EXPIRATION_DATE).isFocused)

        previous(); previous()
        assertEquals(0, activity.pager.currentItem)
        // At page 0 there is no previous step.
        assertFalse(previous())
    }

    @Test
    fun resetReturnsToTheFirstStepWithNewFragments() {
        // After two moves forward, reset must also return the navigator to the first step, where
        // previous() gives false.
        next(); next()
        val made = FormStep.CARD_NUMBER.fragment
        FormStepNavigator.reset()
        assertFalse(previous())
        // A different CARD_NUMBER fragment after reset shows that FormStep's cache was cleared.
        assertNotSame(made, FormStep.CARD_NUMBER.fragment)
    }
}
