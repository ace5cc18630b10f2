/*
 * Entry screen that records how the app was opened, starts sync and category icon loading, and
 * then either forwards to another screen after a short delay or shows a three-page guide. The
 * "isCompleteGuide" preference picks the path. Every exit (openIntentAndFinish, goToMain through
 * it, and goToSignIn) sets that flag and finishes, so the guide shows only until the user leaves
 * it once. Guide pages are built as views up front and handed to a pager adapter that keeps them
 * in a list. A page listener records which page is shown and hides the skip button on the last
 * page.
 */
package minovex.beatles.moneymanage.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.minovex.lifekit.utils.MainHandler
import com.minovex.library.base.Prefs
import me.relex.circleindicator.CircleIndicator
import minovex.beatles.moneymanage.App
import minovex.beatles.moneymanage.CategoryIcons
import minovex.beatles.moneymanage.makeInvisible
import minovex.beatles.moneymanage.SyncManager
import minovex.beatles.moneymanage.utils.AnalyticsTracker
import minovex.beatles.moneymanage.makeVisible
import money.expense.budget.wallet.manager.track.finance.tracker.R

class SplashActivity : BaseActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "from" extra is null, which matches neither literal and is counted as an "app"
        // launch.
        val from = intent.getStringExtra("from")
        if ("alarm" == from) {
            AnalyticsTracker.trackUi("splash_show", "notification")
        } else if ("push" == from) {
            AnalyticsTracker.trackUi("splash_show", "push_click")
        } else {
            AnalyticsTracker.trackUi("splash_show", "app")
        }
        // Sync and icon loading start before the path is chosen, so both the forward path and the
        // guide path get them.
        SyncManager.getInstance().start(App.instance)
        CategoryIcons.ensureLoaded()
        if (Prefs.getBoolean("isCompleteGuide", false)) {
            // Waits 500 ms before leaving. The runnable captures `from`, so push launches are
            // routed by their page code and all others go to the main screen.
            MainHandler.postDelayed(object : Runnable {
                override fun run() {
                    if ("push" == from) {
                        // "from_to" holds a page code that getTargetIntent maps to a screen.
                        // Without it, getTargetIntent's else branch opens the main screen.
                        val startPage = intent.getStringExtra("from_to") ?: ""
                        val targetActivity = this@SplashActivity.getTargetIntent(startPage)
                        this@SplashActivity.openIntentAndFinish(targetActivity)
                    } else {
                        this@SplashActivity.goToMain()
                    }
                }
            }, 500)
        } else {
            // Only the guide path sets a layout. setContentView must run before the page builders
            // below, because they look up the ViewPager as the inflate parent.
            setContentView(R.layout.activity_splash)
            AnalyticsTracker.trackUi("guide_page_show", "page1")
            val list = ArrayList<View>()
            list.add(createFirstPage())
            list.add(createSecondPage())
            list.add(createThirdPage())
            findViewById<ViewPager>(R.id.viewPager).adapter = SplashPagerAdapter(list)
            findViewById<CircleIndicator>(R.id.indicator).setViewPager(findViewById<ViewPager>(R.id.viewPager))
            findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    when (position) {
                        0 -> AnalyticsTracker.trackUi("guide_page_show", "page1")
                        1 -> AnalyticsTracker.trackUi("guide_page_show", "page2")
                        2 -> AnalyticsTracker.trackUi("guide_page_show", "page3")
                    }

                    // With three pages, skip is hidden only at index 2, where the page's own
                    // sign-in and enter buttons take over.
                    if (position != list.size - 1) {
                        findViewById<AppCompatTextView>(R.id.skip).makeVisible()
                    } else {
                        findViewById<AppCompatTextView>(R.id.skip).makeInvisible()
                    }

                }

            })
            // Only pages 0 and 1 are tracked, because the listener above hides skip once page 2 is
            // selected.
            findViewById<AppCompatTextView>(R.id.skip).setOnClickListener {
                when (findViewById<ViewPager>(R.id.viewPager).currentItem) {
                    0 -> AnalyticsTracker.trackUi("guide_page_action", "skip_click", "skip_on_page1")
                    1 -> AnalyticsTracker.trackUi("guide_page_action", "skip_click", "skip_on_page2")
                }
                this@SplashActivity.goToMain()
            }
        }
    }

    /**
     * Inflates with the pager as parent so layout params resolve, but does not attach.
     * SplashPagerAdapter.instantiateItem adds the view later.
     */
    fun createFirstPage(): View {
        return LayoutInflater.from(this).inflate(R.layout.splash_layout_1, findViewById<ViewPager>(R.id.viewPager), false)
    }

    fun createSecondPage(): View {
        return LayoutInflater.from(this).inflate(R.layout.splash_layout_2, findViewById<ViewPager>(R.id.viewPager), false)
    }

    /**
     * The third page wires its own buttons: login leads to goToSignIn, and enter records the "not
     * now" choice and opens the main screen.
     */
    fun createThirdPage(): View {
        return LayoutInflater.from(this).inflate(R.layout.splash_layout_3, findViewById<ViewPager>(R.id.viewPager), false).apply {
            findViewById<Button>(R.id.login).setOnClickListener {
                this@SplashActivity.goToSignIn()
            }
            findViewById<Button>(R.id.enter).setOnClickListener {
                AnalyticsTracker.trackUi("guide_page_action", "not_now_new")
                this@SplashActivity.goToMain()
            }
        }
    }

    fun goToMain() {
        openIntentAndFinish(Intent(this, MainActivity::class.java))
    }

    /**
     * Does not go through openIntentAndFinish, so it sets the guide flag and the transition
     * itself. It also stores false for is_first_open before finishing.
     */
    fun goToSignIn() {
        AnalyticsTracker.trackUi("guide_page_action", "sign_in")
        AnalyticsTracker.trackUi("sign_in_page_show", "after_guide_page")
        LoginActivity.start(this, true)
        Prefs.putBoolean("is_first_open", false)
        overridePendingTransition(R.anim.activity_transition, R.anim.activity_transition)
        Prefs.putBoolean("isCompleteGuide", true)
        finish()
    }

    /**
     * Maps a push page code to a screen. For example, "4" opens ChartByCategoryActivity, while ""
     * or any unknown code falls back to MainActivity.
     */
    fun getTargetIntent(startPage: String): Intent {
        return Intent(this, when (startPage) {
            "1" -> MainActivity::class.java
            "2" -> AddEditNoteActivity::class.java
            "3" -> LoginActivity::class.java
            "4" -> ChartByCategoryActivity::class.java
            "5" -> CategorySettingActivity::class.java
            "6" -> SettingsActivity::class.java
            "7" -> ProfileActivity::class.java
            "8" -> AddCategoryActivity::class.java
            else -> MainActivity::class.java
        })
    }

    /**
     * Marks the guide complete on every forward, including the delayed push and main paths.
     * finish() takes the splash out of the back stack.
     */
    fun openIntentAndFinish(intent: Intent) {
        startActivity(intent)
        overridePendingTransition(R.anim.activity_transition, R.anim.activity_transition)
        Prefs.putBoolean("isCompleteGuide", true)
        finish()
    }

    /**
     * Holds every page in memory. Views are added to and removed from the pager rather than
     * recreated, so each page keeps the listeners set on it when it was built.
     */
    internal class SplashPagerAdapter(private val list: ArrayList<View>) : PagerAdapter() {

        override fun getCount(): Int {
            return list.size
        }

        /**
         * The page view itself is the key object returned by instantiateItem, so identity with the
         * view decides the match.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * Adds the prebuilt page for this position and returns that same view as its key.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container?.addView(list[position])
            return list[position]
        }

        /**
         * Detaches the page from the pager only. The view stays in the list and is added again if
         * the page returns.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container?.removeView(list[position])
        }
    }
}
