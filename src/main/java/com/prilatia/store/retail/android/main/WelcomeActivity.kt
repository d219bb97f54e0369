/*
 * Decides what the user sees first after launch. It logs the time since application start, then
 * checks a stored consent flag. If consent was already given it moves on at once; otherwise it
 * shows a protocol dialog. Accepting stores the flag, starts init tasks and moves on, while
 * rejecting closes the screen. Moving on opens AdActivity when an ad file exists on disk and
 * MainActivity otherwise, hands the incoming intent to the new one, and finishes this screen.
 */
package com.prilatia.store.retail.android.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.prilatia.store.retail.android.InitTaskManager
import com.prilatia.store.retail.android.Performance
import com.prilatia.store.retail.android.R
import com.prilatia.store.retail.android.dialog.ProtocolDialog
import com.prilatia.store.retail.android.main.ad.AdActivity
import com.prilatia.store.retail.android.main.ad.AdManager
import com.prilatia.store.retail.framework.BaseActivity
import com.prilatia.store.retail.framework.service.Logger
import com.prilatia.store.retail.framework.service.YPreference
import com.prilatia.store.retail.framework.utils.IntentUtils

class WelcomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero is treated as unset, so no elapsed time is logged in that case.
        if (Performance.applicationOnCreateTime != 0L) {
            Logger.d("YPInit", "WelcomeAct", "from app onCreate: ${System.currentTimeMillis() - Performance.applicationOnCreateTime}")
        }

        window.statusBarColor = Color.TRANSPARENT
        setContentView(R.layout.activity_welcome)

        // The default is false, so with no stored value the dialog is shown; in the code here only
        // the accept listener writes the flag.
        if (YPreference.getBoolean("agreed_protocol", false)) {
            gotoNextPage()
        } else {
            showProtocolDialog()
        }
    }

    fun showProtocolDialog() {
        ProtocolDialog.Builder()
                .setAcceptClickListener(View.OnClickListener {
                    YPreference.putBoolean("agreed_protocol", true)
                    // On this path init tasks start right after consent is saved and before the
                    // next page opens.
                    InitTaskManager.start()
                    gotoNextPage()
                })
                .setRejectClickListener(View.OnClickListener { finish() })
                .build().show(supportFragmentManager, "protocol_dialog")
    }

    fun gotoNextPage() {
        val adFile = AdManager.getInstance().adFile

        val destIntent: Intent
        // A null or deleted ad file falls back to the main screen.
        if (adFile == null || !adFile.exists()) {
            destIntent = Intent(this, MainActivity::class.java)
        } else {
            destIntent = Intent(this, AdActivity::class.java)
        }
        IntentUtils.copyData(destIntent, intent)
        startActivity(destIntent)
        // Finishing removes the welcome screen, so Back from the next page does not return here.
        finish()
    }
}
