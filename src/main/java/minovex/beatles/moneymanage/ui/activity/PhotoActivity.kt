/*
 * Shows one remote photo full screen, expanding it from the tapped view with a shared-element
 * transition on Lollipop and later. start passes the URL and pairs the origin view with the name
 * ic_icon. onCreate makes the window draw behind transparent system bars, then loadPhoto holds the
 * enter transition while Glide fetches the bitmap. The transition is released on the first
 * pre-draw after the bitmap is set, or at once if the load fails, and a tap on the image goes
 * back.
 */
package minovex.beatles.moneymanage.ui.activity

import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import kotlinx.android.synthetic.main.activity_photo.*
import money.expense.budget.wallet.manager.track.finance.tracker.R

class PhotoActivity : BaseActivity() {
    companion object {
        fun start(activity: BaseActivity, url: String, originView: View) {
            Intent(activity, PhotoActivity::class.java).apply {
                putExtra("photoUrl", url)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The origin view is matched to a view in the new screen that has the
                    // transition name ic_icon; below Lollipop the photo opens without the
                    // animation.
                    activity.startActivity(this, ActivityOptions.makeSceneTransitionAnimation(activity, originView, "ic_icon").toBundle())
                } else {
                    activity.startActivity(this)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo)
        setupWindow()
        loadPhoto()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The flags are reapplied each time the window regains focus, because the system can clear
        // them; sticky immersive lets a swipe show the bars briefly.
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val decorView = window.decorView
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            }
        }
    }

    private fun setupWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            val decorView = window.decorView
            // Only layout and hide-navigation flags are set here; immersive-sticky is added once
            // the window has focus.
            val option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }
        // The action bar is hidden when present, and with a theme that has none this step is
        // skipped.
        supportActionBar?.let {
            it.hide()
        }
    }

    private fun loadPhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The transition is held so it doesn't animate an empty image view; a path below must
            // call startPostponedEnterTransition, or the entry animation never runs.
            postponeEnterTransition()
        }
        val url = intent.getStringExtra("photoUrl")
        Glide.with(this)
                .load(url)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        iv_photo.setImageBitmap(resource)
                        // The bitmap is set but not yet laid out, so the transition waits for the
                        // next draw pass.
                        waitForPreDraw(iv_photo)
                    }

                    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                        // No bitmap will come, so the held transition starts now.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            startPostponedEnterTransition()
                        }
                    }
                })
        // On Lollipop and later, onBackPressed reverses the shared-element transition back to the
        // origin view.
        iv_photo.setOnClickListener {
            onBackPressed()
        }
    }

    private fun waitForPreDraw(view: View) {
        view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself first so it fires only once, and later frames don't
                // start the transition again.
                view.viewTreeObserver.removeOnPreDrawListener(this)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startPostponedEnterTransition()
                }
                // Returning true lets this frame draw, now sized to the new bitmap.
                return true
            }
        })
    }
}
