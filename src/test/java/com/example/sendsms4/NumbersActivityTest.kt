/*
 * Saves a local server's URL under numbers_url, builds the numbers screen and pumps the main
 * looper until Volley's reply shows as text or a toast. One test checks the sorted, formatted list
 * and that Volley's threads end; the other stops the server first to get the error toast.
 */
package com.example.sendsms4

import android.content.Context
import android.os.Looper
import android.widget.TextView
import com.android.volley.CacheDispatcher
import com.android.volley.NetworkDispatcher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import smsservice.SmsService
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NumbersActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun startService(json: String): SmsService {
        val file = File.createTempFile("numbers", ".json").apply { deleteOnExit(); writeText(json) }
        // Port 0 lets the server take any free port; its url property reports the one chosen.
        return SmsService(0, file)
    }

    private fun showNumbers(url: String, answered: (NumbersActivity) -> Boolean): NumbersActivity {
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit().putString("numbers_url", url).commit()
        val activity = Robolectric.buildActivity(NumbersActivity::class.java).setup().get()
        // Volley answers on the main looper, once its own thread has the response.
        for (i in 0 until 100) {
            if (answered(activity)) break
            Thread.sleep(50)
            // Runs the tasks Volley posted to the main looper so its callback can update the view.
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    private fun NumbersActivity.text() = findViewById<TextView>(R.id.textContent).text.toString()

    @Test
    fun showsTheServiceNumbersSortedByCountry() {
        val service = startService(
            """[{"countryCode":"US","countryPrefix":"+1","id":3,"isActive":true,"smsNumber":"+15550100","smsPerVSMS":1.0},
               {"countryCode":"DE","countryPrefix":"+49","id":1,"isActive":true,"smsNumber":"+4915550","smsPerVSMS":2.9},
               {"countryCode":"GB","countryPrefix":"+44","id":2,"isActive":false,"smsNumber":"+447700","smsPerVSMS":3}]"""
        )
        try {
            // DE's 2.9 shows as 2 and GB's 3 as 3, so the rate is cut to a whole number; the
            // inactive GB entry is still listed, and each line ends in CRLF.
            assertEquals(
                "Country: DE\r\nSms Number: +4915550\r\nRate: 2 sms / 1 VSMS\r\n\r\n" +
                    "Country: GB\r\nSms Number: +447700\r\nRate: 3 sms / 1 VSMS\r\n\r\n" +
                    "Country: US\r\nSms Number: +15550100\r\nRate: 1 sms / 1 VSMS\r\n\r\n",
                showNumbers(service.url) { it.text().isNotEmpty() }.text()
            )
            // The queue made for the fetch stops once it is answered, so its threads end.
            val volleyThreads = { Thread.getAllStackTraces().keys.filter { it is NetworkDispatcher || it is CacheDispatcher } }
            // Waits up to 2 seconds for each queue thread before counting what is left.
            volleyThreads().forEach { it.join(2000) }
            assertEquals(0, volleyThreads().size)
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            service.stop()
        }
    }

    @Test
    fun failedRequestToastsUnknownError() {
        val service = startService("[]")
        // Stopping the server before the activity starts makes the request fail to connect.
        service.stop()
        showNumbers(service.url) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Unknown error", ShadowToast.getTextOfLatestToast())
    }
}
