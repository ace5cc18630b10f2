/*
 * Shows a sign-in screen with Facebook and Google buttons and passes the outcome through
 * LoginViewModel. A button tap starts a provider sign-in and shows a blocking progress dialog. The
 * view model's signInResult and errorCode LiveData close that dialog, and only a success leaves
 * the screen. Provider results that arrive in onActivityResult go to the view model first. The
 * isFromSplash extra, which defaults to true, decides whether leaving opens MainActivity or just
 * finishes back to the caller.
 */
package minovex.beatles.moneymanage.ui.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import minovex.beatles.moneymanage.binding.LoginBinding
import minovex.beatles.moneymanage.utils.AnalyticsTracker
import minovex.beatles.moneymanage.viewmodel.LoginViewModel
import money.expense.budget.wallet.manager.track.finance.tracker.R

class LoginActivity() : BaseActivity() {

    companion object {
        fun start(context: Context, fromSplashScreen: Boolean) {
            // onCreate reads this flag back under the same key, and a launch that omits it is
            // treated as coming from the splash screen.
            context.startActivity(Intent(context, LoginActivity::class.java).apply { putExtra("isFromSplash", fromSplashScreen) })
        }
    }

    private lateinit var binding: LoginBinding
    private lateinit var viewModel: LoginViewModel
    private lateinit var dialog: MaterialDialog
    private var fromSplash: Boolean = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        viewModel.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        fromSplash = intent.getBooleanExtra("isFromSplash", true)
        viewModel = obtainViewModel()
        // setupListeners builds the dialog that onKeyDown reads, so it has to run here, before any
        // key event arrives.
        setupListeners()
    }

    override fun onDestroy() {
        viewModel.signOut()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the progress dialog is up, back is swallowed: returning false without calling
            // super skips the default back handling, so a sign-in in progress can't be left this
            // way.
            if (dialog.isShowing) {
                return false
            }
            // When launched from the splash screen, back opens MainActivity instead of returning
            // to the previous screen.
            if (fromSplash) {
                goToMain()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun setupListeners() {
        // The dialog is indeterminate and not cancelable, so it closes through hideDialog when a
        // result or an error arrives.
        dialog = MaterialDialog.Builder(this)
                .content(R.string.please_wait)
                .progress(true, 0)
                .cancelable(false)
                .build()
        binding.loginByFacebook.setOnClickListener {
            AnalyticsTracker.trackUi("sign_in_page_action", "facebook")
            viewModel.signInWithFacebook(this)
            displayDialog()
        }

        binding.loginByGoogle.setOnClickListener {
            AnalyticsTracker.trackUi("sign_in_page_action", "google")
            viewModel.signInWithGoogle(this)
            displayDialog()
        }

        binding.loginClose.setOnClickListener {
            AnalyticsTracker.trackUi("sign_in_page_action", "close")
            if (fromSplash) {
                goToMain()
            } else {
                finish()
            }
        }

        // Any emitted value counts as success, and its content is ignored.
        viewModel.signInResult.observe(this, Observer { _ ->
            Toast.makeText(this, getString(R.string.login_success), Toast.LENGTH_SHORT).show()
            hideDialog()
            if (fromSplash) {
                goToMain()
            } else {
                finish()
            }
        })

        // On failure the dialog closes and the screen stays open for another try; a code of 7, for
        // example, shows as "7: " followed by the login_failed text.
        viewModel.errorCode.observe(this, Observer { errorCode ->
            Toast.makeText(this, "$errorCode: ${getString(R.string.login_failed)}", Toast.LENGTH_SHORT).show()
            hideDialog()
        })
    }

    private fun goToMain() {
        // Finishing after starting MainActivity takes this screen off the back stack.
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(R.anim.activity_transition, R.anim.activity_transition)
        finish()
    }

    private fun displayDialog() {
        dialog.show()
    }

    private fun hideDialog() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    private fun obtainViewModel(): LoginViewModel =
            ViewModelProviders.of(this).get(LoginViewModel::class.java)
}
