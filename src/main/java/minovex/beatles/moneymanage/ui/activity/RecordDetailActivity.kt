/*
 * Shows one saved record and lets the user edit or delete it. start() puts the record id into the
 * intent, and onCreate reads it back. The view model's detail LiveData fills the binding, caches
 * the category type and loads the category icon. onResume calls loadRecord, so the screen
 * refreshes on every return, for example after editing. Delete asks for confirmation first and
 * closes the screen only when the view model reports success.
 */
package minovex.beatles.moneymanage.ui.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.content.res.AppCompatResources
import android.view.Menu
import android.view.MenuItem
import com.bumptech.glide.Glide
import minovex.beatles.moneymanage.CategoryManager
import minovex.beatles.moneymanage.binding.ActivityRecordDetailBinding
import minovex.beatles.moneymanage.utils.AnalyticsTracker
import minovex.beatles.moneymanage.viewmodel.RecordDetailViewModel
import money.expense.budget.wallet.manager.track.finance.tracker.R

class RecordDetailActivity : BaseActivity() {

  /**
   * Filled from the intent extra in onCreate; later read by onResume and by the edit button.
   */
  var recordId = ""
    private set
  lateinit var viewModel: RecordDetailViewModel
  lateinit var binding: ActivityRecordDetailBinding
  /**
   * Stays -1 until the first non-null record arrives, so an edit tap before loading finishes
   * passes -1 to AddEditNoteActivity.
   */
  var recordType = -1

  companion object RecordDetailLauncher {

    // Intent extra key carrying the id of the record to show
    private var recordIdKey = "record_id"

    /**
     * The from argument goes only to analytics and is not put into the intent.
     */
    fun start(context: Context, recordId: String, from: String) {
      val intent = Intent(context, RecordDetailActivity::class.java)
      intent.putExtra(recordIdKey, recordId)
      context.startActivity(intent)

      AnalyticsTracker.instance.trackUi("details_show", from)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DataBindingUtil.setContentView(this, R.layout.activity_record_detail)

    val toolbar = binding.toolbar
    toolbar.title = toolbar.context.getString(R.string.details)
    setSupportActionBar(toolbar)
    val backButtonIcon = AppCompatResources.getDrawable(this, R.drawable.ic_arrow_back_black_24dp)
    toolbar.navigationIcon = backButtonIcon
    toolbar.setNavigationOnClickListener { finish() }

    // This must be set before onResume, which passes it to loadRecord; onCreate always runs first.
    recordId = intent.getStringExtra(recordIdKey)
    viewModel = ViewModelProviders.of(this).get(RecordDetailViewModel::class.java)

    // Null emissions are ignored, and each non-null one overwrites both the bound record and
    // recordType.
    viewModel.detailLiveData.observe(this, Observer {
      it?.let {
        binding.record = it
        recordType = it.categoryType
        // Tying Glide to this activity ends the load when the activity is destroyed; dontAnimate
        // shows the icon without a fade.
        Glide.with(this)
            .load(CategoryManager.getCategoryIconRes(it.tag))
            .dontAnimate()
            .into(binding.categoryIcon)
      }
    })

    binding.editFab.setOnClickListener {
      AnalyticsTracker.instance.trackUi("details_click", "edit")
      AnalyticsTracker.instance.trackUi("addpage_show", "edit")

      AddEditNoteActivity.start(this@RecordDetailActivity, recordId, recordType)
    }

    // A view holds a single click listener, so the editFab listener set here replaces the one set
    // just above.
    bindClickListeners()
  }

  private fun bindClickListeners() {
    binding.editFab.setOnClickListener {
      AnalyticsTracker.instance.trackUi("details_click", "edit")
      AnalyticsTracker.instance.trackUi("addpage_show", "edit")
      AddEditNoteActivity.start(this@RecordDetailActivity, recordId, recordType)
    }

    // Taps on the card fields only log an analytics event naming the field tapped.
    binding.categoryIcon.setOnClickListener {
      AnalyticsTracker.instance.trackUi("details_click", "card_icon")

    }

    binding.titleText.setOnClickListener {
      AnalyticsTracker.instance.trackUi("details_click", "card_title")

    }

    binding.typeText.setOnClickListener {
      AnalyticsTracker.instance.trackUi("details_click", "card_category")

    }

    binding.amountText.setOnClickListener {
      AnalyticsTracker.instance.trackUi("details_click", "card_money")

    }

    binding.dateText.setOnClickListener {
      AnalyticsTracker.instance.trackUi("details_click", "card_date")

    }

    binding.memoText.setOnClickListener {
      AnalyticsTracker.instance.trackUi("details_click", "card_memo")

    }
  }

  private fun showDeleteDialog() {
    AnalyticsTracker.instance.trackUi("details_click", "delete")

    AlertDialog.Builder(this).setTitle(getString(R.string.delete))
        .setMessage(getString(R.string.delete_msg))
        .setPositiveButton(getString(R.string.yes)) { dialog, which ->
          if (viewModel.deleteRecord()) {
            finish()
          }
        }
        .setNegativeButton(getString(R.string.no), NoOpDialogListener)
        .show()
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.activity_record_detail, menu)
    // Returning true makes the inflated menu visible.
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.action_delete -> {
        showDeleteDialog()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  /**
   * Reloading here, not only in onCreate, lets edits made in AddEditNoteActivity appear on return;
   * the observer above receives the result.
   */
  override fun onResume() {
    super.onResume()
    viewModel.loadRecord(recordId)
  }

  /**
   * A stateless singleton, so each dialog reuses it instead of making a new listener.
   */
  private object NoOpDialogListener: DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
    }

  }

}
