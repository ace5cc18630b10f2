/*
 * Shows the settings screen: a toolbar titled Settings with an up arrow that closes the activity,
 * above ReminderSettingsFragment in setting_container.
 */
package minovex.beatles.moneymanage.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import minovex.beatles.moneymanage.ui.fragment.ReminderSettingsFragment
import money.expense.budget.wallet.manager.track.finance.tracker.R

class SettingsActivity : BaseActivity() {

  companion object SettingsLauncher {
    fun start(context: Context) {
      context.startActivity(Intent(context, SettingsActivity::class.java))
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_settings)

    val toolbar = findViewById<Toolbar>(R.id.toolbar)
    setSupportActionBar(toolbar)

    // This shows the up arrow, which arrives in onOptionsItemSelected as android.R.id.home.
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    setTitle(getString(R.string.settings))

    // replace removes any fragment already in setting_container before adding the new one.
    supportFragmentManager.beginTransaction().replace(R.id.setting_container, ReminderSettingsFragment()).commit()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item?.itemId) {
      // The up arrow only finishes this activity instead of navigating to a parent.
      android.R.id.home -> {
        finish()
        return true
      }
      else -> return super.onOptionsItemSelected(item)
    }
  }

}
