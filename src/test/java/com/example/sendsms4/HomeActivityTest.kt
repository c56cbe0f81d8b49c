/*
 * Builds the home screen under Robolectric, clicks both buttons in turn and checks which activity
 * class each click started.
 */
package com.example.sendsms4

import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @Test
    fun eachButtonStartsItsScreen() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<Button>(R.id.buttonPrefix).performClick()
        // nextStartedActivity removes the intent it returns, so the second check sees only the
        // start caused by the second click.
        assertEquals(NewActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        home.findViewById<Button>(R.id.buttonNumbers).performClick()
        assertEquals(NumbersActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }
}
