/*
 * Shows one form step from form_input_fragment: an EditText hinted with the step's name and a
 * ProgressBar scaled by FormStepNavigator's percent. Its step is read from the arguments bundle
 * that newInstance writes, so an instance made any other way fails on first use. Navigation calls
 * take a target index and a callback and run the callback with that index. goToStep first pops the
 * back stack when this step is not on the pager. The focus methods keep the input focused or
 * unfocused as the page is uncovered or covered.
 */
package com.quanerex.android.cardform.presentation.ui.formentry

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.quanerex.android.cardform.R
import com.quanerex.android.cardform.presentation.ui.FormStepNavigator

/** One step's input: a field for the step's value, hinted with the step's name, and the step indicator. */
class FormInputFragment : Fragment(R.layout.form_input_fragment) {

    /**
     * Read on every access: requireArguments throws when no arguments were set, and valueOf throws
     * when the stored name is not a FormStep constant.
     */
    private val step get() = FormStep.valueOf(requireArguments().getString(STEP)!!)
    /**
     * requireView throws before the view exists or after it is destroyed, so every method that
     * touches input needs a live view.
     */
    private val input get() = requireView().findViewById<EditText>(R.id.step_input)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The hint is the step's name, e.g. card_number for CARD_NUMBER.
        input.hint = stepTag()
    }

    fun stepTag() = step.stepName

    fun goToStepOrFragment(index: Int, callback: (Int) -> Unit) {
        // Hands index to callback unchanged and leaves the back stack alone, unlike goToStep.
        callback(index)
    }

    /** A step shown on its own leaves first (its back-stack entry is popped). */
    fun goToStep(index: Int, callback: (Int) -> Unit) {
        if (!step.fromPager) {
            // popBackStackImmediate pops whichever entry is on top and does so before callback
            // runs.
            parentFragmentManager.popBackStackImmediate()
        }
        callback(index)
    }

    /** Covered by a step shown on its own, the page keeps no focus; uncovered, its input takes it again. */
    fun setNavigationFlag(covered: Boolean) {
        (requireView() as ViewGroup).descendantFocusability =
            if (covered) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_AFTER_DESCENDANTS
        // Runs after the focusability change on purpose: requestFocus can only reach input once
        // descendants are allowed focus again, and clearFocus keeps a covered page's input from
        // staying focused.
        if (covered) input.clearFocus() else input.requestFocus()
    }

    /**
     * Forward and backward arrival do the same thing: both focus this step's input.
     */
    fun onForward() {
        input.requestFocus()
    }

    fun onBackward() {
        input.requestFocus()
    }

    fun updateStepIndicator() {
        // progress = percent × (this step's position among the chosen steps + 1): with five steps
        // at 16, NAME (index 1) gives 32 and IDENTIFICATION (index 4) gives 80; a step that was
        // not chosen has index -1 and gives 0.
        requireView().findViewById<ProgressBar>(R.id.step_indicator)!!.progress =
            FormStepNavigator.getStepPercent() * (FormStep.getStepArray().indexOf(step) + 1)
    }

    companion object {
        private const val STEP = "step"

        /**
         * Stores the enum constant's name, e.g. IDENTIFICATION and not identification, because
         * step reads it back with valueOf.
         */
        fun newInstance(step: FormStep) = FormInputFragment().apply {
            arguments = Bundle().apply { putString(STEP, step.name) }
        }
    }
}
