/*
 * Base class for the app's screens: when the class loads, it enables vector drawables from
 * resources, and every create logs the alarm state through App.
 */
package minovex.beatles.moneymanage.ui.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate
import minovex.beatles.moneymanage.App

open class BaseActivity : AppCompatActivity() {

    companion object {
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.instance.logAlarmState()
    }
}
