/*
 * Shows the guide layout. The start button stores the first-run flag, opens LoginActivity and
 * finishes this screen, so Back doesn't lead to it.
 */
package com.bralevo.wongxd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.bralevo.activity.LoginActivity
import com.bralevo.activity.SplashActivity
import com.ntsshop.tts.R

/** The first-run guide: leaving it marks the first run as done and goes on to sign-in. */
class AtyGuide : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        findViewById<View>(R.id.guide_start).setOnClickListener {
            // Writes isFirstIn as false into the preferences file named by
            // SplashActivity.SHAREDPREFERENCES_NAME; apply() saves in the background.
            getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                    .putBoolean("isFirstIn", false).apply()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }
}
