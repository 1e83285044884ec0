package com.evdanix.clockin.view

import android.content.Context
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.entity.TargetAward
import io.reactivex.disposables.Disposable

/*************************************************************************
 * 文件名:  TargetAwardView
 ************************************************************************/
interface TargetAwardView {

    /**
     * Current points and the points the award needs.
     */
    fun showPoints(currentPoints: Int, awardsPoints: Int)

    fun setMarks(vararg markList: com.haibin.calendarview.b_2)

    /**
     * showSizes, showOffsets and showBounds each take the current item's values followed by the
     * next item's.
     */
    fun showSizes(currentSize: Int, nextSize: Int)

    fun showOffsets(currentOff: Int, nextOff: Int)

    fun showBounds(currentLeft: Int, currentTop: Int, nextLeft: Int, nextTop: Int)

    /**
     * setFlag and setMark address an item by its list position.
     */
    fun setFlag(position:Int, goLeft: Boolean)

    fun setMark(position:Int, greyMark: Boolean)

    fun showAward(targetAward: BaseAward)

    fun showMessage(msg: String)

    fun showTargetAwards(targetAwards: MutableList<TargetAward>)

    /**
     * This overload also passes the current day count.
     */
    fun showTargetAwards(targetAwards: MutableList<TargetAward>, currentDays: Int)

    fun getContext(): Context?

    fun addDisposable(disposable: Disposable)

    fun showToast(message: String)

    fun showLoading()

    fun hideLoading()

    fun showEmpty()

    fun showError()

    fun showContent()
}
