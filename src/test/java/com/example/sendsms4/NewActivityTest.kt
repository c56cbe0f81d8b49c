/*
 * Tests the country prefix list against the app's shared preferences. A tapped row must save its
 * prefix and return to home in a new task, and the checked row must follow any prefix already
 * saved. Rows are found by their visible label.
 */
package com.example.sendsms4

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The tests read and write country_prefix in this package-named file to check what the list
     * screen saves and shows.
     */
    private val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    private fun list(intent: Intent? = null) =
        Robolectric.buildActivity(NewActivity::class.java, intent).setup().get().findViewById<ListView>(R.id.list)

    /**
     * Labels read as name, two spaces, prefix; first throws if no row matches, which fails the
     * test.
     */
    private fun ListView.positionOf(label: String) = (0 until count).first { adapter.getItem(it) == label }

    @Test
    fun tappingACountrySavesItsPrefixAndStartsHomeInANewTask() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<Button>(R.id.buttonPrefix).performClick()
        val list = list(shadowOf(home).nextStartedActivity)
        val libya = list.positionOf("Libya  +218")

        list.performItemClick(null, libya, libya.toLong())

        // The saved value carries a trailing space after the prefix.
        assertEquals("+218 ", prefs.getString("country_prefix", null))
        val activity = list.context as NewActivity
        assertTrue(activity.isFinishing)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, started.component?.className)
        val newTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Masking keeps only the two task flags, so other flags on the intent don't change the
        // outcome.
        assertEquals(newTask, started.flags and newTask)
    }

    @Test
    fun checkedRowFollowsTheSavedPrefix() {
        val empty = list()
        // With nothing saved yet, the Albania row is the one checked.
        assertEquals(empty.positionOf("Albania  +355"), empty.checkedItemPosition)

        prefs.edit().putString("country_prefix", "+1 ").commit()
        val shared = list()
        assertEquals(shared.positionOf("Canada  +1"), shared.checkedItemPosition)
    }
}
