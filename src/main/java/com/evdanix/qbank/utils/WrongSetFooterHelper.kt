/*
 * Shows, updates and reads the loading footer of the wrong-set list. Each function acts only when
 * the adapter is a QbankWrongNewsetRecyclerViewAdapter. Only updateFooter creates a footer or
 * scrolls, while the other two touch an existing footer and otherwise return Normal or do nothing.
 */
package com.evdanix.qbank.utils

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetRecyclerViewAdapter
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter

/**
 * 处理易错集列表底部加载脚注的帮助类
 */
class WrongSetFooterHelper {
    companion object WrongSetFooterHelperCompanion {
        /**
         * 更新其中的脚注
         *
         * @param activity  用以判断
         * @param threshold 列表数据少于该数量时不显示脚注
         */
        fun updateFooter(activity: Activity?, recyclerView: RecyclerView, threshold: Int, state: QbankWrongLoadingFooter.FooterState, listener: View.OnClickListener?) {

            //如果页面被销毁，不再绘制脚注
            if (activity == null || activity.isFinishing) {
                return
            } else {
                val adapter = recyclerView.adapter
                if (adapter != null && adapter is QbankWrongNewsetRecyclerViewAdapter) {
                    // This counts the data rows of the inner adapter, so the footer is not
                    // counted. getInnerAdapter() must be non-null or !! throws. With threshold 10
                    // and 7 rows, nothing is added and an existing footer keeps its old state.
                    val itemCount = adapter.getInnerAdapter()!!.itemCount
                    if (itemCount < threshold) {//小于阈值不用加载了
                        return
                    }
                    if (adapter.getFooterViewsCount() > 0) {
                        val footer = adapter.getFooterView() as QbankWrongLoadingFooter
                        footer.state = state
                        if (state == QbankWrongLoadingFooter.FooterState.NetWorkError) {
                            // The click listener is attached only for NetWorkError, so other
                            // states leave any earlier listener on the reused footer.
                            footer.setOnClickListener(listener)
                        }
                        // The outer itemCount includes the footer, so itemCount - 1 scrolls the
                        // footer into view.
                        recyclerView.scrollToPosition(adapter.itemCount - 1)
                    } else {//还没有脚注时新建一个并添加
                        // The footer is built with the activity as context, which is why a null or
                        // finishing activity returns early.
                        val footer = QbankWrongLoadingFooter(activity)
                        footer.state = state
                        if (state == QbankWrongLoadingFooter.FooterState.NetWorkError) {
                            footer.setOnClickListener(listener)
                        }
                        adapter.addFooterView(footer)
                        recyclerView.scrollToPosition(adapter.itemCount - 1)
                    }
                }
            }
        }

        /**
         * 获得列表底部显示图的状态
         */
        fun getFooterState(recyclerView: RecyclerView): QbankWrongLoadingFooter.FooterState {
            val adapter = recyclerView.adapter
            if (adapter != null && adapter is QbankWrongNewsetRecyclerViewAdapter) {
                if (adapter.getFooterViewsCount() > 0) {
                    val footer = adapter.getFooterView() as QbankWrongLoadingFooter
                    return footer.state
                }
            }
            // Normal is also returned when there is no footer, so callers cannot tell that case
            // from a Normal footer.
            return QbankWrongLoadingFooter.FooterState.Normal
        }

        /**
         * 设置列表底部显示图的状态
         */
        fun setFooterState(recyclerView: RecyclerView, state: QbankWrongLoadingFooter.FooterState) {
            val adapter = recyclerView.adapter
            if (adapter != null && adapter is QbankWrongNewsetRecyclerViewAdapter) {
                if (adapter.getFooterViewsCount() > 0) {
                    val footer = adapter.getFooterView() as QbankWrongLoadingFooter
                    footer.state = state
                }
            }
        }
    }
}
