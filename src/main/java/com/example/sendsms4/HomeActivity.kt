/*
 * Inflates the home layout and wires its two buttons, each starting a separate screen through an
 * explicit intent; no state is kept here.
 */
package com.example.sendsms4

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity

/**
 * Home screen: one button opens the country prefix list, one the service's numbers.
 */
class HomeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Each click starts a new activity on top of this one; the home screen itself is not
        // finished.
        findViewById<Button>(R.id.buttonPrefix).setOnClickListener {
            startActivity(Intent(this, NewActivity::class.java))
        }
        findViewById<Button>(R.id.buttonNumbers).setOnClickListener {
            startActivity(Intent(this, NumbersActivity::class.java))
        }
    }
}
