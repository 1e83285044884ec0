/*
 * Shows a bottom sheet where the current user picks a gift and gives it to targetUserId.
 * Construction inflates the layout, wires the close and buy buttons, and starts two requests that
 * run in parallel. The goods list fills the ViewPager through GiftPagerAdapter, and the points
 * request fills integral and its TextView. The chosen gift is kept in the companion's
 * selectedGoods: pager item taps write it, and both the buy checks and GiftRecyclerViewAdapter's
 * highlighting read it. Each request adds its Disposable to disposables, and the dismiss listener
 * set in init clears selectedGoods and those disposables before calling dismissCallback.
 */
package com.evdanix.duiba.luntan.giftgiving.view

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.duiabang_core.b.ClickThrottler
import com.evdanix.duiba.duiabang_core.baseui.ClickCallback
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.api.GiftGivingApi
import com.evdanix.duiba.luntan.giftgiving.api.GiftGivingApiImpl
import com.evdanix.duiba.luntan.giftgiving.entity.GiftGivingSuccessEvent
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

// 使用 BottomSheetDialog
class GiftGivingBottomSheetDialog(
        mCoxtext: Context,
        // 目标用户ID(被打赏的用户)
        val targetUserId: Long,
        private var cancelableOnTouchOutside: Boolean = true,
        // 当 Dialog 关闭时 调用
        var dismissCallback: (() -> Unit)? = null
) : BottomSheetDialog(mCoxtext),
// Dialog 关闭时 回收和初始化
        DialogInterface.OnDismissListener {

    val giftService: GiftGivingApi = GiftGivingApiImpl()

    // Dispose
    var disposables = CompositeDisposable()

    // 当前用户积分
    var integral = -1

    // 当前选中的 礼物
    companion object {
        /**
         * 当前用户选中的 礼物, Dialog 关闭时 置为 null
         */
        var selectedGoods: GoodsDetail? = null
    }

    init {
        setCanceledOnTouchOutside(cancelableOnTouchOutside)
        // The content must be set before the bind methods run, because they look up views in this
        // layout with !! and would throw on a missing view.
        setContentView(R.layout.lt_dialog_gift_giving)
        // Dialog 关闭时 清空选中礼物 并 取消请求
        setOnDismissListener {
            // selectedGoods is shared by every instance, so clearing it here keeps a later dialog
            // from starting with an old choice. Clearing disposables stops pending callbacks from
            // touching this closed dialog.
            selectedGoods = null
            disposables.clear()
            dismissCallback?.invoke()
        }
        bindCloseButton()
        bindBuyButton()
        // The two requests are not ordered. The buy click guards against points that have not
        // loaded yet, and selectedGoods stays null until pages exist and an item is tapped.
        getGoodsList()
        getUserIntegral()
    }


    /**
     * 获取 商品列表
     */
    private fun getGoodsList() {
        giftService.getGoodsList(
                UserHelper.USERID.toLong(), 1, 0L, HttpServer.NO_PAGING_IS_REQUIRED_SIZE,
                object : OnHttpResponseListenner2<List<GoodsDetail>> {
                    override fun onFailure(goodsDetails: List<GoodsDetail>?, throwable: Throwable) {
                        // When a network is connected, the failure is shown as nothing to give;
                        // when it is not, a network error is shown. Either way the dialog closes,
                        // since it has no gifts to offer.
                        if (NetworkUtils2.isNetworkConnected(context)) {
                            ToastUtils.show(context, context.getString(R.string.lt_gift_giving_no_can_giving))
                        } else {
                            ToastUtils.show(context, context.getString(R.string.net_error))
                        }
                        // The dismiss listener set in init calls dismissCallback.
                        dismiss()
                    }

                    override fun onSuccsess(goodsDetails: List<GoodsDetail>?) {
                        // A null list yields an adapter with zero pages.
                        this@GiftGivingBottomSheetDialog.findViewById<ViewPager>(R.id.lt_dialog_gift_giving_vp)!!
                                .adapter = GiftPagerAdapter(context, goodsDetails?.toMutableList())
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                })
    }

    /**
     * 获取用户积分
     */
    private fun getUserIntegral() {
        giftService.getUserIntegral(UserHelper.USERID.toLong(), object : OnHttpResponseListenner2<UserIntegral> {
            override fun onSuccsess(userIntegral: UserIntegral?) {
                userIntegral?.let {
                    // Only a non-null body updates integral. A null success leaves it at -1 and
                    // the text as laid out.
                    integral = it.money
                    findViewById<TextView>(R.id.lt_dialog_gift_giving_integral_tv)!!.text = integral.toString()
                }
            }

            override fun onFailure(userIntegral: UserIntegral?, throwable: Throwable) {
                // Only the text is set; integral itself keeps -1, so buying stays blocked.
                findViewById<TextView>(R.id.lt_dialog_gift_giving_integral_tv)!!.text = "-1"
            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }
        })
    }

    /**
     * 绑定 关闭按钮
     */
    private fun bindCloseButton() {
        findViewById<IconFontTextView>(R.id.lt_dialog_gift_giving_close_itv)!!.setOnClickListener {
            // The dismiss listener set in init calls dismissCallback.
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        dismissCallback?.invoke()
    }


    /**
     * 绑定底部 购买按钮
     *
     */
    private fun bindBuyButton() {
        // The checks below run in order and stop at the first one that fails: network, points
        // loaded, points not zero, a gift chosen, and points covering its price.
        ClickThrottler.setThrottledClick(findViewById<TextView>(R.id.lt_dialog_gift_giving_bt_tv), object : ClickCallback {
            override fun click(v: View) {
                // 点击购买时 判断网络
                if (!NetworkUtils2.isNetworkConnected(context)) {
                    ToastUtils.show(context, R.string.net_error)
                    return
                }
                // 点击购买时 判断是否已获取到用户积分
                if (integral <= -1) {
                    Log.e("GiftGivingBottomSheetDialog", " click lt_dialog_gift_giving_bt_tv ,用户积分为：$integral")
                    ToastUtils.show(context, R.string.lt_gift_giving_get_integral_failure_please_wait_retry)
                    return
                }

                // 点击购买时 判断是否 没有足够积分
                if (integral == 0
                ) {
                    Log.e("GiftGivingBottomSheetDialog", " click lt_dialog_gift_giving_bt_tv ,用户积分为：$integral")
                    ToastUtils.show(context, R.string.lt_gift_giving_not_enough_integral)
                    return
                }

                // 点击购买时 判断是否没有 选中 礼物
                if (selectedGoods == null) {
                    Log.e("GiftGivingBottomSheetDialog", " click lt_dialog_gift_giving_bt_tv ,用户积分为：$integral , 当前未选中商品(礼物)")
                    ToastUtils.show(context, R.string.lt_gift_giving_please_select)
                    return
                }

                // 点击购买时 当前用户积分不足 选中礼物
                if (integral < selectedGoods!!.money) {
                    Log.e("GiftGivingBottomSheetDialog", " click lt_dialog_gift_giving_bt_tv ,用户积分为：$integral , 选中商品(礼物)所需${selectedGoods!!.money}积分，所以不能购买")
                    ToastUtils.show(context, R.string.lt_gift_giving_not_enough_integral)
                    return
                }

                // 积分足够 购买 选中礼物 获取当前选中 礼物 id
                val goodsId = selectedGoods?.id ?: 0L

                giftService.rewardsTopic(UserHelper.USERID.toLong(), targetUserId, goodsId, object : OnHttpResponseListenner2<Int> {
                    override fun onSuccsess(integer: Int?) {
                        // 发送 打赏成功 事件
                        EventBus.getDefault().post(GiftGivingSuccessEvent())
                        ToastUtils.show(context, R.string.lt_gift_giving_success)
                        // 移除 购买按钮 点击事件
                        findViewById<TextView>(R.id.lt_dialog_gift_giving_bt_tv)!!.setOnClickListener(null)
                        Log.e("GiftGivingBottomSheetDialog", " 打赏成功 ")
                        // The dismiss listener set in init calls dismissCallback.
                        dismiss()

                    }

                    override fun onFailure(integer: Int?, throwable: Throwable) {
                        // The user's points and choice are kept, and the buy button is bound again
                        // through ClickThrottler so the user can retry.
                        ToastUtils.show(context, R.string.lt_gift_giving_failure)
                        // 重新绑定 打赏 按钮 点击事件
                        bindBuyButton()
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Registering the reward request lets a dismiss during the call dispose
                        // it.
                        disposables.add(d)
                    }

                })
            }
        })
    }

}
