package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Placeholder so the screens that send unpaid users to the purchase screen compile before the
 * purchase issue (11) brings back the real PayActivity from pending/: replace this file with it
 * (git mv -f). It has only the entry those screens call and shows an empty screen.
 */
class PayActivity : AppCompatActivity() {
    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, PayActivity::class.java))
        }
    }
}
