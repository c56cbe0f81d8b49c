/*
 * Fetches a JSON array of SMS numbers with Volley when the screen is created and shows them as
 * plain text. getNumbers reads the endpoint from preferences and parses the array with Gson into
 * NumberItem. It then sorts the items by country code and writes one text block per item into
 * txtContent. Any request error shows a short toast instead.
 */
package com.example.sendsms4

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson

class NumbersActivity : AppCompatActivity() {

    private lateinit var txtContent: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_numbers)
        txtContent = findViewById(R.id.textContent)
        getNumbers()

    }

    /**
     * Gson fills these properties by field name from each JSON object, so the names must match the
     * server's keys.
     */
    data class NumberItem(
        val countryCode: String,
        val countryPrefix: String,
        val id: Int,
        val isActive: Boolean,
        val smsNumber: String,
        val smsPerVSMS: Double
    )

    private fun getNumbers() {
        val queue = Volley.newRequestQueue(this)
        // "numbers_url" points the app at another copy of the service, such as one on this machine.
        val url = getSharedPreferences(packageName, Context.MODE_PRIVATE)
            .getString("numbers_url", "https://sms-service.example/api/sms/GetNumbers/")
        val numbersRequest =
            JsonArrayRequest(Request.Method.GET, url, null, { response ->
                val gson = Gson()
                val numbers: Array<NumberItem> =
                    gson.fromJson(response.toString(), Array<NumberItem>::class.java)
                // Sorts by the countryCode string; items with equal codes keep their response
                // order.
                val items = numbers.toList().sortedBy { it.countryCode }

                // Each block ends with a blank line, e.g. a rate of 2.9 prints as "Rate: 2 sms / 1
                // VSMS", since toInt() drops the fraction.
                val txt = items.map {

                    "Country: " + it.countryCode + "\r\n" +
                            "Sms Number: " + it.smsNumber + "\r\n" +
                            "Rate: " + it.smsPerVSMS.toInt() + " sms / 1 VSMS\r\n" + "\r\n"

                }.joinToString("")
                txtContent.text = txt
                queue.stop()
            }, { error ->
                queue.stop()

                // The error details are not shown; every failure gives this same message.
                popup("Unknown error")

            })

        /**
         * The request only starts once it is added. A new queue is created on every call and
         * stopped once its request is answered, so its threads end.
         */
        queue.add(numbersRequest)
    }

    private fun popup(msg: String) {
        Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
    }
}
