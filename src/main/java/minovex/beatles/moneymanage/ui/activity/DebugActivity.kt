/*
 * Hidden debug screen opened by rapid taps, with buttons for developer tools. The companion's slot
 * counter and timestamp array live for the whole process and are shared by every caller of
 * onDebugTap. The screen's buttons show or hide the UETool menu and start Stetho with a JavaScript
 * console that exposes a DebugRuntime as "rt".
 */
package minovex.beatles.moneymanage.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem

import com.facebook.stetho.InspectorModulesProvider
import com.facebook.stetho.Stetho
import com.facebook.stetho.inspector.protocol.ChromeDevtoolsDomain
import com.facebook.stetho.rhino.JsRuntimeReplFactoryBuilder
import com.minovex.debug.DebugRuntime

import kotlinx.android.synthetic.main.activity_debug.*

import minovex.beatles.moneymanage.App

import money.expense.budget.wallet.manager.track.finance.tracker.R

class DebugActivity : AppCompatActivity() {

    companion object {
        private var clickCount : Int = 0;
        /**
         * Holds the time of each of the last four taps, one per slot; slots start at 0.
         */
        val clickTimestamps : LongArray = longArrayOf(0,0,0,0)

        // Cycles through the four timestamp slots
        private fun nextIndex(): Int {
            val ret = clickCount
            clickCount++
            clickCount %= 4
            return ret
        }

        // Opens this screen when four taps fall within ten seconds
        fun onDebugTap(context: Context) {
            val inx = nextIndex()
            val now = System.currentTimeMillis()
            // The slot being reused holds the time of the tap four taps back, so this tap opens
            // the screen when it comes at most 10000 ms after that one. Taps at 0, 2, 4, 6 and 8 s
            // open it on the tap at 8 s. An untouched slot's 0 lies far in the past for any
            // current clock.
            if (now - clickTimestamps[inx] <= 1000 * 10) {
                val intent = Intent(context, DebugActivity::class.java)
                context.startActivity(intent)
            }
            // Written after the check so the comparison above still sees the older tap.
            clickTimestamps[inx] = now
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug)


        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle("")

        showue.setOnClickListener(ShowUetoolListener)
        hideue.setOnClickListener(HideUetoolListener)
        // Each click builds a Stetho initializer whose inspector console exposes the runtime as
        // "rt", then calls Stetho.initialize with it.
        button2.setOnClickListener{
            val app = application as App
            val runtime = DebugRuntime(app)

            val initializer = Stetho.newInitializerBuilder(application)
                    .enableWebKitInspector(object : InspectorModulesProvider {
                        override fun get(): Iterable<ChromeDevtoolsDomain> {
                            return Stetho.DefaultInspectorModulesBuilder(application)
                                    .runtimeRepl(JsRuntimeReplFactoryBuilder(application)
                                            .addVariable("rt", runtime)
                                            .build())
                                    .finish()
                        }
                    })
                    .build()
            Stetho.initialize(initializer)
        }
    }

    /**
     * The up arrow acts like the back button, and the item is still passed to the default handling
     * afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item != null) {
            when (item.itemId) {
                android.R.id.home -> onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
