/*
 * Declares each step's name and whether it lives on the pager, and keeps two pieces of static
 * state in the companion: the chosen steps in order and one fragment per step. Until setSteps
 * runs, the chosen list is empty, so getStep throws and getStepArray returns nothing. That state
 * outlives any activity, which is why callers reset between forms.
 */
package com.quanerex.android.cardform.presentation.ui.formentry

/**
 * The card form's steps: the card's fields on the pager, and the holder's identification shown on
 * its own over it. Each step's fragment is made once per form; reset() drops them for the next one.
 */
enum class FormStep(val stepName: String, val fromPager: Boolean) {
    CARD_NUMBER("card_number", true),
    NAME("name", true),
    EXPIRATION_DATE("expiration_date", true),
    SECURITY_CODE("security_code", true),
    IDENTIFICATION("identification", false);

    /**
     * getOrPut makes the fragment on first access and returns that same instance until reset
     * clears the map.
     */
    val fragment: FormInputFragment
        get() = fragments.getOrPut(this) { FormInputFragment.newInstance(this) }

    companion object {
        private val fragments = mutableMapOf<FormStep, FormInputFragment>()
        private var stepArray = emptyList<FormStep>()

        /** Chooses the steps by name, in order. */
        @JvmStatic
        fun setSteps(names: List<String>) {
            // Each name maps to the first constant with that stepName; an unknown name throws
            // NoSuchElementException, and a name given twice yields the step twice.
            stepArray = names.map { name -> values().first { it.stepName == name } }
        }

        @JvmStatic
        fun getSteps() = stepArray.map { it.stepName }

        @JvmStatic
        fun getStepArray() = stepArray

        /**
         * Throws IndexOutOfBoundsException for an index outside 0 until the number of chosen
         * steps.
         */
        @JvmStatic
        fun getStep(index: Int) = stepArray[index]

        @JvmStatic
        fun reset() {
            // Drops only the fragments; the chosen steps stay as they were set.
            fragments.clear()
        }
    }
}
