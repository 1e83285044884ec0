/*
 * Shows the detail page for one recite entry, taken from ReciteDetailCache at the index given in
 * the fragment arguments, and sets up its buttons according to a page type of 1, 2 or 3. initView
 * needs initData to have run first, because it dereferences the cached entry and the two dialogs
 * created there. Clicks either flip the entry between its two display states (type 3) or send a
 * new remembered status through ReciteStatusPresenter, either directly or after a confirm dialog.
 * The presenter replies through showStatus, which restyles the buttons and stores the new
 * whetherRember value on the entry.
 */
package com.evdanix.qbank.ui.recite

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.recite.ReciteDetailVo
import com.evdanix.qbank.ui.recite.cache.ReciteDetailCache
import com.evdanix.qbank.ui.recite.contract.ReciteStatusContract
import com.evdanix.qbank.ui.recite.dialog.ConfirmDialog
import com.evdanix.qbank.ui.recite.presenter.ReciteStatusPresenter
import com.evdanix.qbank.view.richtext.QbankRichTextView

class QbankRecitePageDetailFragment : QbankBaseFragment(), View.OnClickListener, ReciteStatusContract.ReciteStatusView {
  /**
   * Index into ReciteDetailCache details; it defaults to 0 when the argument is absent.
   */
  private var titleIndex: Int = 0
  /**
   * 1 shows only the content with every button hidden, 2 makes the main button submit the status,
   * and 3 makes the main button switch display states while the separate rember button opens the
   * dialogs; it defaults to 3 when the argument is absent.
   */
  private var pageType: Int = 0
  private var reciteButton: TextView? = null
  private var remberButton: TextView? = null
  private var describeText: TextView? = null
  private var confirmRemberDialog: ConfirmDialog? = null
  private var cancelRemberDialog: ConfirmDialog? = null
  /**
   * The entry object returned by the cache; the whetherRember and isBtnState flags are read from
   * and written to this object.
   */
  private var reciteDetail: ReciteDetailVo? = null
  private var questionStems: QbankRichTextView? = null
  private var presenter: ReciteStatusPresenter? = null
  override fun createViewModel(): QbankBaseViewModel = QbankBaseViewModel()
  override fun initListener() {
    reciteButton!!.setOnClickListener(this)
    remberButton!!.setOnClickListener(this)
  }

  override fun getLayoutId(): Int = R.layout.nqbank_fragment_recite_answer

  override fun initData(savedInstanceState: Bundle?) {
    presenter = ReciteStatusPresenter(this)
    titleIndex = arguments!!.getInt("QBANK_TITLE_INDEX", 0)
    pageType = arguments!!.getInt("QBANK_RECITE_PAGE_TYPE", 3)
    reciteDetail = ReciteDetailCache.getInstance().details[titleIndex]
    confirmRemberDialog = ConfirmDialog(context)
    cancelRemberDialog = ConfirmDialog(context)
  }

  override fun initView(view: View?) {
    questionStems = view!!.findViewById(R.id.tv_questions_stems)
    questionStems?.init()
    reciteButton = view.findViewById(R.id.tv_recite_btn_text)
    remberButton = view.findViewById(R.id.tv_rember_btn)
    describeText = view.findViewById(R.id.rv_btn_describe)
    // A whetherRember of 0 gives the gray style; any other value gives the green style.
    if (reciteDetail!!.whetherRember == 0) {
      remberButton?.setTextColor(resources.getColor(R.color.qbank_c_666666))
      remberButton?.setBackgroundResource(R.drawable.qbank_shape_recite_rember_btn_gray_bg)
    } else {
      remberButton?.setTextColor(resources.getColor(R.color.qbank_c_47c88a))
      remberButton?.setBackgroundResource(R.drawable.qbank_shape_recite_rember_btn_bg)
    }
    // Type 2 hides the rember button and the description, so the main button alone shows and
    // changes the status.
    if (pageType == 2) {
      remberButton?.setVisibility(View.GONE)
      describeText?.setVisibility(View.INVISIBLE)
      questionStems?.setRichText(reciteDetail!!.entryInfo, null, reciteDetail!!.filInfo, reciteDetail!!.filInfo, -100, true)
      if (1 == reciteDetail!!.whetherRember) {
        reciteButton?.setText(R.string.qbank_recite_cancel_rember)
        reciteButton?.setBackgroundResource(R.drawable.qbank_recite_btn_gray)
      } else {
        reciteButton?.setText(R.string.qbank_recite_rember)
        reciteButton?.setBackgroundResource(R.drawable.qbank_recite_btn)
      }
    } else if (pageType == 1) {
      questionStems?.setRichText(reciteDetail!!.entryInfo, null, reciteDetail!!.filInfo, reciteDetail!!.filInfo, -100, true)
      reciteButton?.setVisibility(View.GONE)
      remberButton?.setVisibility(View.GONE)
      describeText?.setVisibility(View.GONE)
    } else if (pageType == 3) {
      reciteButton?.setText(R.string.qbank_recite_memorization)
      reciteButton?.setBackgroundResource(R.drawable.qbank_recite_btn)
      if (reciteDetail!!.isBtnState) {
        questionStems?.setRichText(reciteDetail!!.entryInfo, null, reciteDetail!!.filInfo, null, -100, false)
        showCheckAnswerState()
      } else {
        questionStems?.setRichText(reciteDetail!!.entryInfo, null, reciteDetail!!.filInfo, reciteDetail!!.filInfo, -100, true)
        useStateLayout()
      }
    }
    // Both dialogs' positive buttons call the same submitReciteState, which picks the request type
    // from whetherRember at click time rather than from the dialog that was shown.
    confirmRemberDialog!!.setTitleText("是否确认记牢？")
    confirmRemberDialog!!.setNegativeButton("否", null)
    confirmRemberDialog!!.setPositiveButton("是", object : ConfirmDialog.DialogButtonListener {
      public override fun onClick(di: DialogInterface?) {
        submitReciteState()
      }
    })
    cancelRemberDialog!!.setTitleText("是否取消记牢？")
    cancelRemberDialog!!.setNegativeButton("否", null)
    cancelRemberDialog!!.setPositiveButton("是", object : ConfirmDialog.DialogButtonListener {
      public override fun onClick(di: DialogInterface?) {
        submitReciteState()
      }
    })
  }

  /**
   * Only 0 and 1 are handled, and each one also updates the cached flag so later clicks send the
   * opposite type; any other value only shows a toast and leaves the flag unchanged.
   */
  override fun showStatus(status: Int) {
    if (0 == status) {
      if (pageType == 2) {
        reciteButton!!.setText(R.string.qbank_recite_rember)
        reciteButton!!.setBackgroundResource(R.drawable.qbank_recite_btn)
      } else if (pageType == 3) {
        remberButton!!.setTextColor(resources.getColor(R.color.qbank_c_666666))
        remberButton!!.setBackgroundResource(R.drawable.qbank_shape_recite_rember_btn_gray_bg)
      }
      reciteDetail!!.whetherRember = 0
    } else if (1 == status) {
      if (pageType == 2) {
        reciteButton!!.setText(R.string.qbank_recite_cancel_rember)
        reciteButton!!.setBackgroundResource(R.drawable.qbank_recite_btn_gray)
      } else if (pageType == 3) {
        remberButton!!.setTextColor(resources.getColor(R.color.qbank_c_47c88a))
        remberButton!!.setBackgroundResource(R.drawable.qbank_shape_recite_rember_btn_bg)
      }
      reciteDetail!!.whetherRember = 1
    } else {
      showToast("异常状态")
    }
  }

  override fun onNetworkError() {
    showToast(getString(R.string.qbank_nonetwork_toast))
  }

  private fun useStateLayout() {
    reciteButton!!.setText(R.string.qbank_recite_memorization)
    remberButton!!.setVisibility(View.GONE)
    describeText!!.setText("点击按钮，开始默记")
  }

  private fun showCheckAnswerState() {
    reciteButton!!.setText(R.string.qbank_recite_check)
    remberButton!!.setVisibility(View.VISIBLE)
    describeText!!.setText("点击按钮，查看答案")
  }

  /**
   * The request asks for the opposite of the current flag: a whetherRember of 1 sends type 0, and
   * 0 sends type 1; the view only changes once the presenter calls showStatus.
   */
  private fun submitReciteState() {
    val paramsMap: HashMap<String, Any> = HashMap()
    paramsMap["lemmaId"] = reciteDetail!!.entryId
    paramsMap["aiPointId"] = reciteDetail!!.examPointId
    if (1 == reciteDetail!!.whetherRember) {
      paramsMap["type"] = 0
    } else {
      paramsMap["type"] = 1
    }
    presenter!!.updateStatus(this, paramsMap)
  }

  override fun onClick(v: View?) {
    val id: Int = v!!.id
    if (id == R.id.tv_recite_btn_text) {
      if (pageType == 2) {
        submitReciteState()
      } else if (pageType == 1) {
      } else if (pageType == 3) {
        toggleMemorizationState()
      }
    } else if (id == R.id.tv_rember_btn) {
      // The current flag picks the dialog: 1 shows the cancel dialog, and anything else shows the
      // confirm dialog.
      if (1 == reciteDetail!!.whetherRember) {
        confirmRemberDialog!!.setTitleText("是否取消记牢？")
        cancelRemberDialog!!.show()
      } else {
        confirmRemberDialog!!.setTitleText("是否确认记牢？")
        confirmRemberDialog!!.show()
      }
    }
  }

  /**
   * Flips isBtnState: true goes to the start layout with the full rich text (the fourth argument
   * is filInfo and the flag is true); false goes to the check-answer layout with the fourth
   * argument null and the flag false.
   */
  private fun toggleMemorizationState() {
    if (reciteDetail!!.isBtnState) {
      useStateLayout()
      reciteDetail!!.isBtnState = false
      questionStems?.setRichText(reciteDetail!!.entryInfo, null, reciteDetail!!.filInfo, reciteDetail!!.filInfo, -100, true)
    } else {
      showCheckAnswerState()
      reciteDetail!!.isBtnState = true
      questionStems?.setRichText(reciteDetail!!.entryInfo, null, reciteDetail!!.filInfo, null, -100, false)
    }
  }

  override fun loadData() {
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
