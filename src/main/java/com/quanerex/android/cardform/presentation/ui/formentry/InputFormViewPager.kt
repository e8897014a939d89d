/*
 * A ViewPager whose touch handling can be turned off with a single flag.
 */
package com.quanerex.android.cardform.presentation.ui.formentry

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * The card form's pager. With scrolling disabled the user's swipes are ignored, so steps move only
 * through FormStepNavigator.
 */
class InputFormViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * Starts true, so the pager responds to swipes until setScrollEnable(false) is called.
     */
    private var scrollEnable = true

    fun setScrollEnable(enable: Boolean) {
        scrollEnable = enable
    }

    /**
     * When disabled, the pager neither intercepts its children's touches nor handles its own, so
     * swipes never change the page; setCurrentItem is not overridden and still moves it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        scrollEnable && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean =
        scrollEnable && super.onTouchEvent(ev)
}
