/*
 * Shows and edits the signed-in user's profile: avatar, name, gender and birthday. onCreate binds
 * the layout, gets the ProfileViewModel, wires the toolbar and click handlers, then observes the
 * view model. Each profile emission renders the views and becomes the userProfile working copy.
 * Every edit handler mutates that copy, updates the visible text itself and then calls
 * updateProfile, so the screen changes without waiting for a new emission. The handlers read the
 * lateinit userProfile, so they rely on the first emission having arrived; sign-out goes through a
 * confirmation dialog, and the logout emission finishes the activity.
 */
package minovex.beatles.moneymanage.ui.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.View
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.contrarywind.view.WheelView
import minovex.beatles.moneymanage.binding.ProfileBinding
import minovex.beatles.moneymanage.login.LoginManager
import minovex.beatles.moneymanage.net.params.UserProfile
import minovex.beatles.moneymanage.utils.AnalyticsTracker
import minovex.beatles.moneymanage.utils.DateHelper
import minovex.beatles.moneymanage.viewmodel.ProfileViewModel
import money.expense.budget.wallet.manager.track.finance.tracker.R
import java.util.Calendar

class ProfileActivity : BaseActivity() {
    private lateinit var binding: ProfileBinding
    private lateinit var viewModel: ProfileViewModel
    /**
     * Working copy of the profile, replaced on each LiveData emission and changed in place by the
     * edit dialogs before it is passed to updateProfile.
     */
    private lateinit var userProfile: UserProfile
    /**
     * Built once in setupTimePicker; the custom layout's submit and cancel views call returnData
     * and dismiss on it.
     */
    private lateinit var timePicker: TimePickerView

    /**
     * An empty avatar shows the bundled icon with no circle background; otherwise the URL is
     * decoded as a bitmap, and the circular background is added only when decoding succeeds.
     */
    private fun renderProfile(user: UserProfile) {
        if (user.avatar.isEmpty()) {
            Glide.with(this)
                    .load(R.drawable.ic_profile)
                    .error(R.drawable.ic_profile)
                    .into(binding.ivProfileIcon)
            // Clears any circle background left from an earlier render that had an avatar.
            binding.ivProfileIcon.setBackgroundResource(0)
        } else {
            // A custom target lets success and failure set the view's background differently, not
            // just its image.
            Glide.with(this)
                    .load(user.avatar)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .error(R.drawable.ic_profile)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                            super.onLoadFailed(e, errorDrawable)
                            binding.ivProfileIcon.setBackgroundResource(0)
                        }

                        override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>?) {
                            binding.ivProfileIcon.setBackgroundResource(R.drawable.shape_circle_profile)
                            binding.ivProfileIcon.setImageBitmap(resource)
                        }
                    })
        }

        binding.tvProfileName.text = user.name
        // Gender is stored as a string code: "0" is male and "1" is female, while "2" and any
        // other value show as others.
        binding.tvProfileGender.text =
                when (user.gender) {
                    "0" -> resources.getString(R.string.male)
                    "1" -> resources.getString(R.string.female)
                    "2" -> resources.getString(R.string.others)
                    else -> resources.getString(R.string.others)
                }
        // An empty birthday is replaced with the default inside the profile object itself, so the
        // picker and later comparisons start from that date; this replacement is not passed to
        // updateProfile here.
        binding.tvProfileBirthday.text =
                if (user.birthday.isEmpty()) {
                    user.birthday = "1990-01-01"
                    "1990-01-01"
                } else {
                    user.birthday
                }
    }

    /**
     * Builds a year-month-day picker limited to 1 Jan 1900 through today, then attaches the click
     * handlers for all four editable profile views.
     */
    private fun setupTimePicker() {
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so 0 is January.
        startDate.set(1900, 0, 1)

        timePicker = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            val dateStr = DateHelper.instance.formatDateIso(date)
            // Only a changed date is tracked, shown and saved; picking the stored day again does
            // nothing.
            if (dateStr != userProfile.birthday) {
                AnalyticsTracker.instance.trackUi("profile_modify", "birthday")
                binding.tvProfileBirthday.text = dateStr
                userProfile.birthday = dateStr
                viewModel.updateProfile(userProfile)
            }
        })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLayoutRes(R.layout.pickerview_custom_time, CustomListener { v ->
                    val tvSubmit = v.findViewById<View>(R.id.yes)
                    // The custom layout replaces the picker's own buttons, so submit must call
                    // returnData to fire the select listener before it dismisses.
                    tvSubmit.setOnClickListener {
                        timePicker.returnData()
                        timePicker.dismiss()
                    }
                    val ivCancel = v.findViewById<View>(R.id.cancel)
                    ivCancel.setOnClickListener { timePicker.dismiss() }
                })
                .setRangDate(startDate, Calendar.getInstance())
                .setDate(Calendar.getInstance())
                .setDividerType(WheelView.DividerType.WRAP)
                .setLabel("", "", "", null, null, null).isCenterLabel(true).build()
        // Restore the window brightness once the picker closes
        timePicker.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
        val dialog = timePicker.dialog
        // Resource id 0 gives the picker's dialog window no animation style.
        dialog.window.setWindowAnimations(0)
        // Each handler below reads userProfile, which is set only after the profile LiveData has
        // emitted.
        binding.ivProfileIcon.setOnClickListener {
            AnalyticsTracker.instance.trackUi("profile_action", "head")
            openAvatarPhoto()
        }
        binding.tvProfileName.setOnClickListener {
            AnalyticsTracker.instance.trackUi("profile_action", "name")
            showNameDialog()
        }
        binding.tvProfileGender.setOnClickListener {
            AnalyticsTracker.instance.trackUi("profile_action", "gender")
            showGenderDialog()
        }
        binding.tvProfileBirthday.setOnClickListener {
            AnalyticsTracker.instance.trackUi("profile_action", "birthday")
            showTimePicker()
        }
    }

    /**
     * Opens the picker on the stored birthday, read as hyphen-separated year, month and day; for
     * example, "1995-07-20" gives year 1995, month index 6 and day 20. An empty birthday starts
     * the picker at 1 Jan 1970.
     */
    private fun showTimePicker() {
        val ca = Calendar.getInstance()
        if (userProfile.birthday.isEmpty()) {
            ca.set(1970, 0, 1)
        } else {
            val es = userProfile.birthday.split("-")
            // Subtracting 1 turns the stored 1-based month into Calendar's 0-based month.
            ca.set(es[0].toInt(), es[1].toInt() - 1, es[2].toInt())
        }
        timePicker.setDate(ca)

        // Dim the window while the picker is shown
        val lp = window.attributes
        // The dismiss listener set in setupTimePicker sets alpha back to 1.
        lp.alpha = 0.6f
        window.attributes = lp

        timePicker.show()
    }

    private fun openAvatarPhoto() {
        PhotoActivity.start(this, userProfile.avatar, binding.ivProfileIcon)
    }

    /**
     * OK logs the action and asks the view model to log out, and its logoutLiveData emission then
     * finishes this activity; Cancel and cancelling the dialog without a button go to the shared
     * listener objects for their own tracking.
     */
    private fun showSignOutDialog() {
        MaterialDialog.Builder(this)
                .title(R.string.confirm)
                .content(R.string.sign_out_notice)
                .positiveText(R.string.str_ok)
                .negativeText(R.string.cancel)
                .onNegative(SignOutCancelListener)
                .onPositive { dialog, _ ->
                    AnalyticsTracker.instance.trackUi("sign_out_notice_dialog_action", "ok")
                    viewModel.logout()
                    dialog.dismiss()
                }
                .cancelListener(SignOutMissListener)
                .show()
    }

    /**
     * A text input prefilled with the current name; the callback runs on submit and ignores empty
     * input or an unchanged name.
     */
    private fun showNameDialog() {
        val d = MaterialDialog.Builder(this).title(R.string.name_title)
                .inputType(InputType.TYPE_CLASS_TEXT).input(getString(R.string.name), userProfile.name, MaterialDialog.InputCallback { dialog, input ->
                    if (input.toString().isNotEmpty() && userProfile.name != input.toString()) {
                        AnalyticsTracker.instance.trackUi("profile_modify", "name")
                        userProfile.name = input.toString()
                        binding.tvProfileName.text = input.toString()
                        viewModel.updateProfile(userProfile)
                    }
                }).positiveText(R.string.str_ok)
                .negativeText(R.string.cancel)
                .onNegative(DismissListener)
                .show()
        // inputEditText is nullable, so the black text colour is set only when the dialog has an
        // input field.
        d.inputEditText?.setTextColor(Color.BLACK)
    }

    /**
     * The list order male, female, others matches the codes 0, 1 and 2, so the chosen index is
     * stored directly as the gender code.
     */
    private fun showGenderDialog() {
        // Any unknown code preselects others, index 2.
        val initialSelection = when (userProfile.gender) {
            "0" -> 0
            "1" -> 1
            else -> 2
        }
        MaterialDialog.Builder(this)
                .title(R.string.gender_title)
                .items(resources.getString(R.string.male), resources.getString(R.string.female), resources.getString(R.string.others))
                .itemsCallbackSingleChoice(
                        initialSelection, { dialog, view, which, text ->
                    if (which != initialSelection) {
                        AnalyticsTracker.instance.trackUi("profile_modify", "gender")
                        binding.tvProfileGender.text = text
                        userProfile.gender = which.toString()
                        viewModel.updateProfile(userProfile)
                    }
                    // Returning true accepts the selection in the single-choice callback.
                    true
                }).show()
    }

    private fun obtainViewModel(): ProfileViewModel {
        // Scoped to this activity, so the same view model instance is returned across
        // configuration changes.
        return ViewModelProviders.of(this).get(ProfileViewModel::class.java)
    }

    /**
     * Back navigation finishes the activity; sign-out is the only handled menu item, and it logs
     * both the tap and the dialog display before showing the confirmation.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.profileToolBar)
        binding.profileToolBar.setNavigationOnClickListener { finish() }
        binding.profileToolBar.menu
        binding.profileToolBar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_profile_sign_out -> {
                    AnalyticsTracker.instance.trackUi("profile_action", "sign_out")
                    AnalyticsTracker.instance.trackUi("sign_out_notice_dialog_show")
                    showSignOutDialog()
                }
            }
            // Every click is reported as consumed, including items with no case here.
            true
        }
    }

    private fun observeViewModel() {
        // All three observers are tied to this activity's lifecycle.
        viewModel.userProfileLiveData.observe(this, Observer { it ->
            renderProfile(it!!)
            // renderProfile runs first and may write the default birthday into the emitted object,
            // which then becomes the working copy.
            userProfile = it

        })

        viewModel.toastLiveData.observe(this, Observer { msg ->
            Toast.makeText(this, msg!!, Toast.LENGTH_SHORT).show()
        })

        // Any logout emission closes the screen, whatever its value.
        viewModel.logoutLiveData.observe(this, Observer {
            finish()
        })
    }

    /**
     * Order matters: the binding must exist before setupToolbar and setupTimePicker use its views,
     * and the view model before observeViewModel subscribes to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile)
        viewModel = obtainViewModel()

        setupToolbar()
        setupTimePicker()
        observeViewModel()
        // Paired with LoginManager.instance.disconnect() in onDestroy.
        LoginManager.instance.attachActivity(this)
    }

    /**
     * Fills the toolbar, which is set as the action bar, with the sign-out menu; item clicks go to
     * the toolbar listener from setupToolbar.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.profile, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        LoginManager.instance.disconnect()
    }

    /**
     * Launches the profile screen from any context.
     */
    companion object ProfileLauncher {
        fun start(context: Context) {
            context.startActivity(Intent(context, ProfileActivity::class.java))
        }
    }

}
