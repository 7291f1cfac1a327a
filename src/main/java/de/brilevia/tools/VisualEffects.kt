/*
 * Dims a view to half opacity while it is pressed and restores full opacity on release or cancel.
 */
package de.brilevia.tools

import android.view.MotionEvent
import android.view.View

object VisualEffects {
    fun attachForViewPress(view: View) {
        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.alpha = 0.5f
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1.0f
            }
            // Returning false leaves the event unconsumed, so normal click handling still runs.
            false
        }
    }
}
