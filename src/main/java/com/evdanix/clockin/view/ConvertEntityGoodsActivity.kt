/*
 * Collects the shipping address for a physical award, or shows one already saved. start() packs
 * gift id, name, explanation and use status into the intent. onCreate reads them: for status 1 it
 * locks the form, hides the save button and has the presenter fetch the saved address; otherwise
 * text watchers unlock saving only once every field is filled. Saving passes a confirmation dialog
 * and a mobile-prefix check before presenter.saveAddress. The overridden show, hide and set
 * methods are the view contract the presenter is built with, and consigneeArea carries the
 * space-separated region from the area picker or setAddressParts to submitConsignee.
 */
package com.evdanix.clockin.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.evdanix.cet.area.select.dialog.AreaSelectDialog
import com.evdanix.clockin.R
import com.evdanix.clockin.presenter.AddressPresenterContract
import com.evdanix.clockin.presenter.ClockAddressPresenter
import com.evdanix.clockin.widget.ConfirmDialog
import com.evdanix.library.util.ToastUtils
import com.evdanix.onlineconfig.config.ConfigManager
import io.reactivex.disposables.Disposable

/**
 * 实体奖品兑换
 */
class ConvertEntityGoodsActivity: ConvertActivityParent(), ClockAddressView {

    companion object LAUNCHER {

        /**
         * Starts the screen for a result with request code 11025, using the same extra keys
         * onCreate reads back. The result goes to the passed activity because it is the one that
         * starts it, even though the intent is built from the application context.
         */
        fun start(activity: Activity, giftId: Long, awardName: String?, giftExplain: String?, statusOfUse: Int) {
            val intent = Intent(activity.applicationContext, ConvertEntityGoodsActivity::class.java)
            intent.putExtra("gift_id", giftId)
            intent.putExtra("award_name", awardName)
            intent.putExtra("gift_explain", giftExplain)
            intent.putExtra("status_of_use", statusOfUse)
            activity.startActivityForResult(intent, 11025)
        }
    }

    private var awardName: String? = null
    private var giftExplain: String? = null
    /**
     * Space-separated region names, written by the area picker and by setAddressParts, and split
     * by submitConsignee into province, city and county.
     */
    var consigneeArea: String? = null
    private var statusOfUse: Int? = null

    private var consigneeNameEdit: EditText? = null
    private var consigneeMobileEdit: EditText? = null
    var addressEdit: EditText? = null
        private set
    private var detailAddressEdit: EditText? = null
    var click_show_select_address_dialog_area: View? = null
    private var saveButton: TextView? = null
    var alertDialog: ConfirmDialog?= null
    private var progressBar: ProgressBar? = null
    private var explainText: TextView? = null
    private var loadingLayout: LoaddingLayout? = null

    /**
     * Stays -1 until onCreate reads gift_id, and getLongExtra also falls back to -1 if the extra
     * is absent.
     */
    var giftId: Long = -1
        private set

    override val context: Context
        get() = applicationContext

    /**
     * Created at construction, before onCreate, with this activity passed as its view;
     * fetchAddress and saveAddress are the only calls made on it here.
     */
    val presenter: AddressPresenterContract = ClockAddressPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.clock_activity_convert_entity_goods)

        findViewById<View>(R.id.clock_action_bar_back_btn_layout).setOnClickListener { finish() }
        findViewById<TextView>(R.id.clock_action_bar_title_tv).setText(R.string.clock_award_convert)

        awardName = intent.getStringExtra("award_name")
        giftExplain = intent.getStringExtra("gift_explain")
        // Shows the gift explanation, or, when that is null or empty, the obtain string followed
        // by the award name.
        findViewById<TextView>(R.id.alert_info_tv).text =
                if (TextUtils.isEmpty(giftExplain)) {
                    StringBuilder(getString(R.string.clock_obtain)).append(awardName)
                } else {
                    giftExplain
                }

        // getIntExtra yields -1 when the extra is absent, so a missing status takes the editable
        // branch below.
        statusOfUse = intent.getIntExtra("status_of_use", -1)
        giftId = intent.getLongExtra("gift_id", -1)

        bindViews()

        loadExplainText()

        // Status 1 gives a read-only form filled from fetchAddress; any other value, including the
        // -1 default, gives an editable form with input checks.
        if (statusOfUse != 1) {
            setFormEnabled(true)
            setupInputWatchers()
        } else {
            disableForm()
            saveButton?.visibility = View.GONE
            presenter.fetchAddress(giftId)
        }

        // Listeners are bound in both branches; in read-only mode the disabled picker area and the
        // hidden save button keep them from firing.
        bindClickListeners()
    }

    /**
     * 设置输入更改监听
     */
    private fun setupInputWatchers() {
        // Saving starts locked, and onInputChanged reopens it once all four fields pass its
        // checks.
        saveButton?.isSelected = false
        saveButton?.isClickable = false
        saveButton?.isEnabled = false

        // Every text change in any field reruns the whole check, so text set from code also
        // updates the button.
        addChangeListener(consigneeNameEdit) { onInputChanged() }
        addChangeListener(consigneeMobileEdit) { onInputChanged() }
        addChangeListener(addressEdit) { onInputChanged() }
        addChangeListener(detailAddressEdit) { onInputChanged() }
    }

    private fun bindViews() {
        consigneeNameEdit = findViewById(R.id.consignee_name_et)//收获人
        consigneeMobileEdit = findViewById(R.id.user_mobile_et)//电话号码
        addressEdit = findViewById(R.id.please_select_address_tv)//所在地区
        detailAddressEdit = findViewById(R.id.detail_address_et)//详细地址
        click_show_select_address_dialog_area = findViewById(R.id.click_show_select_address_dialog_area)//选择地址
        saveButton = findViewById(R.id.save_btn)//保存
        progressBar = findViewById(R.id.save_btn_progress_bar)//保存按钮处的 loading
        explainText = findViewById(R.id.explain_tv)//底部解释文案
        loadingLayout = findViewById(R.id.loading_layout)//加载的 loading 视图
    }

    /**
     * A non-empty online config value overrides the bundled explanation; an empty or missing value
     * falls back to the string resource.
     */
    private fun loadExplainText() {
        val explain = ConfigManager.getInstance()
                .getConfigValue(applicationContext, "clock_convert_entity_goods_explain")
        if (!TextUtils.isEmpty(explain)) {
            explainText?.text = explain
        } else {
            explainText?.text = getString(R.string.clock_convert_entity_goods_explain)
        }
    }

    override fun addDisposable(disposable: Disposable) {
        super.addDisposable2(disposable)
    }

    override fun showLoading() {
        loadingLayout?.visibility = View.VISIBLE
        loadingLayout?.background = null
        loadingLayout?.showLoading()
    }

    override fun hideLoading() {
        loadingLayout?.hideCurrentView()
        loadingLayout?.background = null
        loadingLayout?.visibility = View.GONE
    }

    /**
     * Both failure states paint the layout white and make a tap on it retry fetchAddress with the
     * same gift id.
     */
    override fun showError() {
        loadingLayout?.setBackgroundColor(Color.WHITE)
        loadingLayout?.showNoNetwork()
        loadingLayout?.setOnClickListener { presenter.fetchAddress(giftId)}
    }

    override fun showEmpty() {
        loadingLayout?.setBackgroundColor(Color.WHITE)
        loadingLayout?.showLoadFailed()
        loadingLayout?.setOnClickListener { presenter.fetchAddress(giftId)}
    }

    /**
     * The spinner replaces the button label; resetSaveButton and onSaveSuccess restore the text,
     * while hideSaving only hides the spinner.
     */
    override fun showSaving() {
        progressBar?.visibility = View.VISIBLE
        saveButton?.text = ""
    }

    override fun hideSaving() {
        progressBar?.visibility = View.GONE
    }

    /**
     * Result code COURSE_AWARD_WAIT_CONVERT returns the gift id to the caller. The activity stays
     * open with the save button hidden.
     */
    override fun onSaveSuccess() {
        saveButton?.text = getText(R.string.clock_save_btv)
        saveButton?.visibility = View.GONE
        val intent = Intent()
        intent.putExtra("gift_id", giftId)
        setResult(AcquiredAwardLIstActivity.COURSE_AWARD_WAIT_CONVERT, intent)
    }

    override fun resetSaveButton() {
        saveButton?.text = getText(R.string.clock_save_btv)
        saveButton?.visibility = View.VISIBLE
    }

    override fun showToast(message: String?) {
        if (message != null) {
            ToastUtils.show(applicationContext, message)
        }
    }

    override fun showToast(message: Int) {
        ToastUtils.show(applicationContext, message)
    }

    override fun disableForm() {
        setFormEnabled(false)
    }

    override fun enableForm() {
        setFormEnabled(true)
    }

    override fun setConsigneeName(consigneeName: String) {
        consigneeNameEdit?.setText(consigneeName)
    }

    override fun setConsigneeMobile(consigneeMobile: String) {
        consigneeMobileEdit?.setText(consigneeMobile)
    }

    /**
     * Joins the non-null parts twice, without separators for display and space-separated into
     * consigneeArea. For example, ["A", null, "B"] shows "AB" and stores "A B " with a trailing
     * space.
     */
    override fun setAddressParts(consigneeAreaArr: Array<String?>) {
        val joinedArea = StringBuilder()
        val spacedArea = StringBuilder()
        for (s in consigneeAreaArr){
            if (s != null) {
                joinedArea.append(s)
                spacedArea.append(s)
                spacedArea.append(" ")
            }
        }
        consigneeArea = spacedArea.toString()
        addressEdit?.setText(joinedArea)
    }

    override fun setDetailAddress(consigneeAddressDetail: String) {
        detailAddressEdit?.setText(consigneeAddressDetail)
    }

    private fun bindClickListeners() {
        // The picker returns a space-separated region, which is stored as given for
        // submitConsignee and shown with the spaces removed; a null result or a cancel changes
        // nothing.
        click_show_select_address_dialog_area?.setOnClickListener { AreaSelectDialog().show(this, object :AreaSelectDialog.AreaSelectListener{
            override fun onAreaSelected(areaName: String?) {
                if (areaName != null) {
                    consigneeArea = areaName
                    val s = areaName.replace(" ", "")
                    addressEdit?.apply { setText(s) }
                }
            }

            override fun onCancel() {
            }

        })}

        saveButton?.setOnClickListener {
            // Ignores taps while a confirmation is already on screen, so repeated taps cannot
            // stack dialogs. Only onConfirm goes on to submit.
            if (alertDialog != null && alertDialog!!.isShowing) return@setOnClickListener
            alertDialog = ConfirmDialog(this, getString(R.string.clock_can_not_edit_alert), "", "", object : ConfirmDialog.ConfirmListener {
                override fun onCancel() {
                }

                override fun onConfirm() {
                    submitConsignee()
                }

            })
            alertDialog?.show()
        }
    }

    /**
     * Reads the fields, using empty strings for missing text, splits consigneeArea, checks the
     * mobile number and hands everything to the presenter.
     */
    private fun submitConsignee() {
        val consigneeName = consigneeNameEdit?.text?.toString() ?: ""
        val consigneeMobile = consigneeMobileEdit?.text?.toString() ?: ""
        val consigneeAddress = detailAddressEdit?.text?.toString() ?: ""
        var consigneeProvince = ""
        var consigneeCity = ""
        var consigneeCounty = ""
        consigneeArea?.let { area ->
            val split = area.split(" ")
            // Two parts fill province and city, and three parts also fill county; any other count
            // leaves all three empty.
            when (split.size) {
                2 -> {
                    consigneeProvince = split[0]
                    consigneeCity = split[1]
                }

                3 -> {
                    consigneeProvince = split[0]
                    consigneeCity = split[1]
                    consigneeCounty = split[2]
                }
            }
        }
        // A second gate after the 11-character length check in onInputChanged: the number must
        // also begin with 1, otherwise a toast is shown and nothing is sent.
        if (!consigneeMobile.startsWith("1")) {
            ToastUtils.show(applicationContext, R.string.clock_please_input_right_phone)
            return
        }

        presenter.saveAddress(
                giftId,
                consigneeName,
                consigneeMobile,
                consigneeProvince,
                consigneeCity,
                consigneeCounty,
                consigneeAddress
        )
    }

    /**
     * Also toggles the save button, so enabling the form reopens saving without the field checks.
     * The area EditText itself is not toggled here, only the view that opens the picker.
     */
    private fun setFormEnabled(enable: Boolean) {
        consigneeNameEdit?.isEnabled = enable
        consigneeMobileEdit?.isEnabled = enable
        click_show_select_address_dialog_area?.isEnabled = enable
        detailAddressEdit?.isEnabled = enable
        saveButton?.isEnabled = enable
        saveButton?.isClickable = enable
        saveButton?.isSelected = enable
    }

    private fun addChangeListener(editText: EditText?, listener: () -> Unit) {
        editText?.addTextChangedListener(TextChangeListener(listener))
    }

    /**
     * Recomputed from scratch on each change: name, area and detail each need at least one
     * character and the mobile exactly 11. For example, a 10-digit number keeps saving locked.
     */
    private fun onInputChanged() {
        val nameValid = (consigneeNameEdit?.text?.length?:0) > 0
        val mobileValid = (consigneeMobileEdit?.text?.length?:0) == 11
        val areaValid = (addressEdit?.text?.length?:0) > 0
        val addressValid = (detailAddressEdit?.text?.length?:0) > 0
        val canSave = nameValid && mobileValid && areaValid && addressValid
        saveButton?.isSelected = canSave
        saveButton?.isClickable = canSave
        saveButton?.isEnabled = canSave
    }

    /**
     * Adapts a plain lambda to TextWatcher and fires it only from onTextChanged, once per edit;
     * the other two callbacks are empty.
     */
    class TextChangeListener internal constructor(private val listener: () -> Unit) : TextWatcher {

        override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
        ) {
        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            listener()
        }

        override fun afterTextChanged(editable: Editable?) {
        }
    }
}
