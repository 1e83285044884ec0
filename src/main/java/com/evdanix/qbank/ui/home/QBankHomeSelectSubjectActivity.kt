/*
 * Lists the subjects for the current sku id and lets the user pick one. createViewModel registers
 * subjectObserver on the view model's subject LiveData, and initData then requests the subjects. A
 * non-empty result fills the adapter and is kept in subjects, while a null or empty result
 * switches the view model to its error state. onRetry shows the content again and repeats the
 * request. Checking an item stores the chosen subject in QbankSettings and records under a per-sku
 * preference key that selection is done. It then opens QbankHomeActivity with the whole list and
 * closes this screen.
 */
package com.evdanix.qbank.ui.home

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.ui.home.viewmodel.QbankHomeViewModel
import java.io.Serializable

class QBankHomeSelectSubjectActivity : QbankBaseActivity() {

    private lateinit var mQbankHomeSelectSubjectRv: RecyclerView
    private lateinit var closeImageView: ImageView
    private lateinit var noNetImageView: ImageView
    /**
     * The adapter keeps this activity so its checkbox listener can start the next screen and
     * finish this one.
     */
    private val subjectAdapter= HomeSelectSubjectAdapter(this)
    lateinit var qbankHomeViewModel: QbankHomeViewModel
    private val subjectObserver= object : Observer<ArrayList<HomeSubjectEntity>>{
        override fun onChanged(t: ArrayList<HomeSubjectEntity>?) {
            onSubjectsLoaded(t)
        }
        fun onSubjectsLoaded(subjects: ArrayList<HomeSubjectEntity>?) {
            // The size check sends an empty list down the same error path as null.
            if(subjects!=null && subjects.size>0){
                // The parameter named subjects hides the property, so the qualified this is needed
                // to assign the activity's field.
                this@QBankHomeSelectSubjectActivity.subjects=subjects
                subjectAdapter.setNewData(subjects)
            }else{
                qbankHomeViewModel.showError()
            }
        }
    }

    /**
     * It is assigned only after the first non-empty load, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var subjects:ArrayList<HomeSubjectEntity>

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_home_select_subject
    }

    override fun createViewModel(): QbankBaseViewModel {
        // initData and onRetry use qbankHomeViewModel, so this assignment has to happen before
        // they run.
        qbankHomeViewModel= ViewModelProviders.of(this).get(QbankHomeViewModel::class.java)
        qbankHomeViewModel.subjectsLiveData.observe(this, subjectObserver)
        return qbankHomeViewModel
    }

    override fun initView(view: View?) {
        mQbankHomeSelectSubjectRv= findViewById(R.id.qbank_home_select_subject_rv)
        closeImageView= findViewById(R.id.qbank_home_select_subject_close_iv)
        noNetImageView= findViewById(R.id.qbank_home_select_subject_no_net_iv)

        mQbankHomeSelectSubjectRv.layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        mQbankHomeSelectSubjectRv.addItemDecoration(SubjectDecoration(25))
        mQbankHomeSelectSubjectRv.adapter=subjectAdapter

    }

    override fun loadData() {

    }

    override fun initListener() {
    }

    /**
     * Closes the screen without changing the stored subject.
     */
    fun selectSubClick(v: View) {
        finish()
    }

    override fun initData(savedInstanceState: Bundle?) {
        qbankHomeViewModel.loadSubjects(QbankSettings.getSkuId().toLong(),true)
    }

    override fun onRetry() {
        super.onRetry()
        // The content view is restored before the reload, so a second failure can switch to the
        // error state again.
        qbankHomeViewModel.showContent()
        qbankHomeViewModel.loadSubjects(QbankSettings.getSkuId().toLong(),true)
    }

    class SubjectDecoration(private val space:Int):RecyclerView.ItemDecoration(){
        /**
         * Only the top and bottom offsets are set. With three items and a space of 25, position 0
         * gets no top gap, position 1 gets a 25 dp top gap, and position 2 gets 25 dp above and
         * below. A single item matches the first branch, so it gets no bottom gap. The adapter
         * must already be attached, as initView does.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if(parent.getChildLayoutPosition(view)==0){
                outRect.top=0
            }else if(parent.getChildLayoutPosition(view)==parent.adapter!!.itemCount-1){
                outRect.top=SizeUtils.dp2px(space.toFloat())
                outRect.bottom=SizeUtils.dp2px(space.toFloat())
            }else{
                outRect.top=SizeUtils.dp2px(space.toFloat())
            }
        }
    }

    class HomeSelectSubjectAdapter(val activity:QBankHomeSelectSubjectActivity): BaseQuickAdapter<HomeSubjectEntity,BaseViewHolder>(R.layout.nqbank_item_home_select_subject){

        /**
         * It starts at 0, so no item shows as checked until one is picked, unless a subject's id
         * is 0.
         */
        var selectedSubId:Long=0L
        override fun convert(helper: BaseViewHolder, item: HomeSubjectEntity) {
            // The listener is cleared before setChecked so that rebinding a recycled row does not
            // fire the listener left from an earlier item.
            helper.setOnCheckedChangeListener(R.id.qbank_home_select_subject_item_cb,null)
            helper.setChecked(R.id.qbank_home_select_subject_item_cb,selectedSubId == item.id)
            helper.setText(R.id.qbank_home_select_subject_item_cb,item.subName)
            helper.setOnCheckedChangeListener(R.id.qbank_home_select_subject_item_cb, object : CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // Any check change, including an uncheck, stores this subject's id and name,
                    // marks subject selection as done under the sku id key, then opens
                    // QbankHomeActivity with the full list and closes this screen.
                    selectedSubId=item.id
                    QbankSettings.setSubjectId(selectedSubId)
                    QbankSettings.setSubjectName(item.subName)
                    // Rebinding every row leaves only the newly selected subject checked.
                    notifyDataSetChanged()
                    SPUtils.getInstance("qbank-setting").put("qbank_home_select_subject_"+QbankSettings.getSkuId(),true)
                    // data is the adapter's whole subject list, passed as a Serializable extra
                    // under "data".
                    activity.startActivity(Intent(activity, QbankHomeActivity::class.java).putExtra("data", data as Serializable))
                    activity.finish()
                }

            })
        }

    }
}
