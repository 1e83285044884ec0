/*
 * A view model that wraps SchoolDataRepository calls in RxJava Observables and adds processing to
 * some of them. The SKU list passes through two mappers in order: the first filters the list and
 * stores it. The second normalizes subject ids and then restores or picks the selected SKU,
 * writing the choice to shared preferences. Two public-class requests are zipped and concatenated,
 * then either sorted by date or merged with one group header per date. Home show data is copied
 * into SubjectManager as it passes, goods lists are cut to the three cheapest, and the remaining
 * methods return repository results unchanged.
 */
package com.evdanix.app.net.school.viewmodel

import android.content.Context
import com.evdanix.app.duiacommon.AppConfig
import com.evdanix.app.duiacommon.SubjectManager
import com.evdanix.app.duiacommon.bean.BigMainBean
import com.evdanix.app.duiacommon.bean.GoodsBean
import com.evdanix.app.duiacommon.bean.MockConfig
import com.evdanix.app.duiacommon.bean.PubicClassBean
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper
import com.evdanix.app.net.school.bean.SchContinueDayBean
import com.evdanix.app.net.school.bean.SchCouponDetailHttpBean
import com.evdanix.app.net.school.bean.SchHomeShowDataBean
import com.evdanix.app.net.school.bean.SchPullNewCateBean
import com.evdanix.app.net.school.repo.SchoolDataRepository
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import java.util.ArrayList
import java.util.Collections

class SchMainVM : BaseViewModel() {


    /**
     * One repository per view model instance; every fetch method below delegates to it.
     */
    private val repo = SchoolDataRepository()

    /** 获取sku列表 */
    fun fetchMainSkus(context: Context): Observable<List<BigMainBean>> {
        // Both maps run on whatever thread the repository emits on, and observeOn only moves
        // delivery of the finished list to the Android main thread. BigMainSelectMapper must come
        // first because SubjectSelectionUpdater selects from the filtered list it returns.
        return repo.getBigMainBeans(AppConfig.getInstance().appType)
            .map(BigMainSelectMapper(context))
            .map(SubjectSelectionUpdater(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /** 拉取两类公开课，合并后按日期排序 */
    fun fetchSortedClassBeans(
        stage: Int, skuType: Int, classType: Int
    ): Observable<List<PubicClassBean>> {
        // zip pairs one emission of each request, so a result appears only after both have
        // emitted. The paged list comes first in the concatenation, and the sorter then orders the
        // whole list. No observeOn is applied here.
        return Observable.zip(
            repo.getPublicClassesByPage(stage, skuType, classType),
            repo.getPublicClasses(stage, classType),
            ClassListConcatenator
        ).map(ClassBeanSorter)
    }

    /** 拉取两类公开课，合并后按日期插入分组并排序 */
    fun fetchMergedClassBeans(
        stage: Int, skuType: Int, classType: Int
    ): Observable<List<PubicClassBean>> {
        // Same zip as fetchSortedClassBeans, but ClassBeanMerger also inserts one group header
        // bean per distinct start date before sorting.
        return Observable.zip(
            repo.getPublicClassesByPage(stage, skuType, classType), repo.getPublicClasses(
                stage, classType
            ), ClassBeanMerger
        )
    }

    /** 模考配置获取 */
    fun fetchMockConfig(skuId: Int): Observable<MockConfig> = repo.getMockConfig(skuId)

    /** 获取展示数据并写入缓存 */
    fun fetchHomeShowData(stage: Int, skuType: Long): Observable<SchHomeShowDataBean> {
        // The cacher writes into SubjectManager for every emission, so each successful response
        // overwrites the cached values.
        return repo.getHomeShowData(stage, skuType).map(HomeShowDataCacher)
    }

    /** 拉新接口 */
    fun fetchPullNewCate(stage: Int, skuType: Long): Observable<SchPullNewCateBean> {
        return repo.getPullNewCategory(stage, skuType)
    }


    fun fetchExtraJson(skuId: Long): Observable<JsonObject> {
        return repo.getRawJson(skuId)
    }

    fun fetchRecordJson(skuId: Long, classId: Long): Observable<JsonObject> {
        return repo.getJsonByIds(skuId, classId)
    }

    /** 先记录到缓存管理器，再拉取数量 */
    fun updateSkuAndFetchDays(type: Int, number: Int, time: Int): Observable<Int> {
        // This runs when the method is called, not on subscription, so the appointment is recorded
        // even if the returned Observable is never subscribed.
        SubjectManager.getInstance().addAppointment(
            AppConfig.getInstance().context, SkuSwitchHelper.getUserId().toString(), type
        )
        return repo.getKeTangCount(type, number, time)
    }

    /** 拉取连续天数 */
    fun fetchContinueDay(number: Int, classType: Int): Observable<SchContinueDayBean> {
        return repo.getContinueDays(number, classType)
    }

    /** 优惠券明细拉取 */
    fun fetchCouponDetails(
        skuId: Long, skuType: Int, classType: Int
    ): Observable<List<SchCouponDetailHttpBean>> {
        return repo.getCouponDetails(skuId, skuType, classType)
    }

    /** 商品列表拉取，按costPrice排序后取前三个 */
    fun fetchTopCourses(skuId: Int, skuType: Int): Observable<List<GoodsBean>> {
        // Example: five goods priced 30, 10, 50, 20 and 40 come out as 10, 20, 30.
        return repo.getGoodsList(skuId, skuType).map(GoodsTopThreeMapper)
    }

    fun fetchStringValue(number: Long, classType: Int): Observable<String> {
        return repo.getSchoolDetail(number, classType)
    }

    fun fetchIntegerValue(number: Long, classType: Int): Observable<Int> {
        return repo.getProgress(number, classType)
    }

    /** Internal classes and objects */
    private object GoodsTopThreeMapper : Function<List<GoodsBean>, List<GoodsBean>> {
        override fun apply(t: List<GoodsBean>): List<GoodsBean> {
            return sortAndTrimTop3(t)
        }

        private fun sortAndTrimTop3(goodsBeans: List<GoodsBean>): List<GoodsBean> {
            // Sorts ascending by costPrice, reordering the list received from upstream itself
            // rather than a copy.
            Collections.sort(goodsBeans) { o1, o2 ->
                o1.costPrice.compareTo(o2.costPrice)
            }
            // subList returns a view of the first three elements of the sorted list; lists of
            // three or fewer are returned whole.
            return if (goodsBeans.size > 3) goodsBeans.subList(0, 3) else goodsBeans
        }
    }

    private object HomeShowDataCacher : Function<SchHomeShowDataBean, SchHomeShowDataBean> {
        override fun apply(t: SchHomeShowDataBean): SchHomeShowDataBean {
            return cacheHomeShowData(t)
        }

        private fun cacheHomeShowData(schHomeShowDataBean: SchHomeShowDataBean): SchHomeShowDataBean {
            // Fields map to setters as follows: award goes to the balance, purchaseVip to the SKU
            // id and studySum to the subject id. The bean itself is passed on unchanged.
            SubjectManager.getInstance().setBalance(schHomeShowDataBean.award)
            SubjectManager.getInstance().setSkuId(schHomeShowDataBean.purchaseVip)
            SubjectManager.getInstance().setSubjectId(schHomeShowDataBean.studySum)
            return schHomeShowDataBean
        }
    }

    private object ClassListConcatenator : BiFunction<List<PubicClassBean>, List<PubicClassBean>, List<PubicClassBean>> {
        override fun apply(t1: List<PubicClassBean>, t2: List<PubicClassBean>): List<PubicClassBean> {
            return concatLists(t1, t2)
        }

        private fun concatLists(
            beans1: List<PubicClassBean>, beans2: List<PubicClassBean>
        ): List<PubicClassBean> {
            // The order is all of beans1 followed by all of beans2, with duplicates kept.
            val list = ArrayList<PubicClassBean>()
            list.addAll(beans1)
            list.addAll(beans2)
            return list
        }
    }

    private object ClassBeanSorter : Function<List<PubicClassBean>, List<PubicClassBean>> {
        override fun apply(t: List<PubicClassBean>): List<PubicClassBean> {
            return sortByStartDate(t)
        }

        private fun sortByStartDate(beans: List<PubicClassBean>): List<PubicClassBean> {
            // sortedWith is stable and returns a new list, so beans that compare equal keep their
            // concatenated order.
            return beans.sortedWith(ClassBeanStartComparator)
        }
    }

    private object ClassBeanStartComparator : Comparator<PubicClassBean> {
        override fun compare(p0: PubicClassBean, p1: PubicClassBean): Int {
            return compareByStartDateAndIndex(p0, p1)
        }

        private fun compareByStartDateAndIndex(first: PubicClassBean, second: PubicClassBean):
            Int {
            // For the same date, beans are ordered by sortIndex, then by startTime compared as
            // strings. For different dates only the date decides; e.g. dates 5 and 3 give 1, so
            // the earlier date sorts first.
            return if (first.startDate == second.startDate) {
                val order = if (first.sortIndex - second.sortIndex == 0) {
                    first.startTime.compareTo(second.startTime)
                } else {
                    first.sortIndex - second.sortIndex
                }
                order
            } else {
                if (first.startDate > second.startDate) {
                    1
                } else {
                    -1
                }
            }
        }
    }

    private object ClassBeanMerger :
        BiFunction<List<PubicClassBean>, List<PubicClassBean>, List<PubicClassBean>> {
        override fun apply(
            t1: List<PubicClassBean>, t2: List<PubicClassBean>
        ): List<PubicClassBean> {
            return mergeWithDateGroups(t1, t2)
        }

        private fun mergeWithDateGroups(
            beans1: List<PubicClassBean>, beans2: List<PubicClassBean>
        ): List<PubicClassBean> {
            val list = ArrayList<PubicClassBean>()
            list.addAll(beans1)
            list.addAll(beans2)
            // Collects each distinct startDate once, in order of first appearance. For example,
            // classes dated 10, 12 and 10 yield the dates 10 and 12, and so two headers.
            val arrayList = ArrayList<Long>()
            for (pubicClassBean in list) {
                if (!arrayList.contains(pubicClassBean.startDate)) {
                    arrayList.add(pubicClassBean.startDate)
                }
            }
            for (startDate in arrayList) {
                val pubicClassBean = PubicClassBean()
                pubicClassBean.isGroup = true
                pubicClassBean.operatorCompany = -10
                pubicClassBean.startDate = startDate
                // As a string, "000:00" compares lower than any "HH:MM" start time. So when
                // sortIndex ties, a header sorts ahead of the classes of its date.
                pubicClassBean.startTime = "000:00"
                pubicClassBean.states = 1
                list.add(pubicClassBean)
            }
            // Sorting places each header among the beans with its startDate; its position within
            // that run is decided by sortIndex first.
            return list.sortedWith(ClassBeanDateComparator)
        }
    }

    /**
     * Same comparison rules as ClassBeanStartComparator, kept as a separate object used only by
     * ClassBeanMerger.
     */
    private object ClassBeanDateComparator : Comparator<PubicClassBean> {
        override fun compare(p0: PubicClassBean, p1: PubicClassBean): Int {
            return compareByStartDateAndIndex(p0, p1)
        }

        private fun compareByStartDateAndIndex(first: PubicClassBean, second: PubicClassBean):
            Int {
            return if (first.startDate == second.startDate) {
                val order = if (first.sortIndex - second.sortIndex == 0) {
                    first.startTime.compareTo(second.startTime)
                } else {
                    first.sortIndex - second.sortIndex
                }
                order
            } else {
                if (first.startDate > second.startDate) {
                    1
                } else {
                    -1
                }
            }
        }
    }

    /**
     * First map of fetchMainSkus: filters the subject SKUs, optionally fills defaults and stores
     * the result.
     */
    private class BigMainSelectMapper(
        private val context: Context
    ) : Function<List<BigMainBean>, ArrayList<BigMainBean>> {
        override fun apply(t: List<BigMainBean>): ArrayList<BigMainBean> {
            return selectBigMainBeans(t)
        }

        private fun selectBigMainBeans(bigMainBeans: List<BigMainBean>): ArrayList<BigMainBean> {
            // The ArrayList returned here is what this mapper fills, stores and emits.
            val list = SkuSwitchHelper.filterSubjectSkus(context, bigMainBeans)
            // Default subjects are filled in only for app type 8.
            if (AppConfig.getInstance().appType == 8) {
                SkuSwitchHelper.fillDefaultSubject(list)
            }
            // The list is saved after any default subjects are filled in, so the stored copy
            // includes them.
            SharedPrefsHelper.saveBigMainList(context, list)
            return list
        }
    }

    /**
     * Second map of fetchMainSkus; it modifies the beans in place and returns the same list.
     */
    private class SubjectSelectionUpdater(
        private val context: Context
    ) : Function<List<BigMainBean>, List<BigMainBean>> {
        override fun apply(t: List<BigMainBean>): List<BigMainBean> {
            return updateSubjectSelection(t)
        }

        private fun updateSubjectSelection(bigMainBeans: List<BigMainBean>): List<BigMainBean> {
            // Null beans and null subject relations are skipped; each subject entry is normalized
            // in place.
            for (bigMainBean in bigMainBeans) {
                if (bigMainBean != null) {
                    val subjectRelation = bigMainBean.subjectRelation
                    if (subjectRelation != null) {
                        for (subjectVo in subjectRelation) {
                            // A null or empty subjectId becomes "-1". The next line then keeps the
                            // part before the first comma, e.g. "12,34" becomes "12" and "-1"
                            // stays "-1".
                            subjectVo.subjectId =
                                if (!(subjectVo.subjectId != null && "" != subjectVo.subjectId)) "-1" else subjectVo.subjectId
                            subjectVo.subjectId = subjectVo.subjectId.split(",")[0]
                            // tikuSubjectId gets the same treatment: null or empty becomes "-1",
                            // then only the first comma-separated part is kept.
                            subjectVo.tikuSubjectId =
                                if (subjectVo.tikuSubjectId == null) "-1" else subjectVo.tikuSubjectId
                            subjectVo.tikuSubjectId =
                                if (!(subjectVo.tikuSubjectId != null && "" != subjectVo.tikuSubjectId)) "-1" else subjectVo.tikuSubjectId
                            subjectVo.tikuSubjectId = subjectVo.tikuSubjectId.split(",")[0]
                        }
                    }
                }
            }
            // 恢复缓存的选中项；找不到时默认选中第一个
            var isCacheIdSuccess = false
            // A stored id of -1 together with a subject key of "-1" means no selection is cached.
            // In that case the first bean is chosen and its sku and id are stored as the new
            // cache.
            if (SharedPrefsHelper.getStoredId(context) == -1 && "-1" == SharedPrefsHelper.getCurrentSubjectKey(
                    context
                )
            ) {
                // The flag is set before the emptiness check, so with an empty list nothing is
                // selected and the fallback below is skipped.
                isCacheIdSuccess = true
                if (bigMainBeans.isNotEmpty()) {
                    val sku = bigMainBeans[0]?.sku!!
                    SharedPrefsHelper.setStoredId(context, sku)
                    val virtualSkuId = bigMainBeans[0]?.id!!
                    SharedPrefsHelper.setCurrentVirtualSku(context, virtualSkuId)
                    SkuSwitchHelper.switchSku(context, bigMainBeans[0])
                    bigMainBeans[0]?.setSelected(true)
                    SkuSwitchHelper.switchSku(context, bigMainBeans[0])
                }
            } else {
                // Otherwise, look for the bean whose id equals the cached virtual SKU id.
                val size = bigMainBeans.size
                for (i in 0 until size) {
                    val virtualSku = SharedPrefsHelper.getCurrentVirtualSku(context)
                    if (bigMainBeans[i] != null && virtualSku == bigMainBeans[i].id) {
                        // A subject key of "-1" means only the SKU was cached, so that bean is
                        // selected without checking its subjects.
                        if ("-1" == SharedPrefsHelper.getCurrentSubjectKey(context)) {
                            isCacheIdSuccess = true
                            SkuSwitchHelper.switchSku(context, bigMainBeans[i])
                            bigMainBeans[i]?.setSelected(true)
                            break
                        }
                        val subjectRelation = bigMainBeans[i]?.subjectRelation
                        if (subjectRelation != null) {
                            for (subjectVo in subjectRelation) {
                                // With a cached subject key, the bean is selected only if one of
                                // its normalized subjectIds equals that key.
                                if (subjectVo.subjectId == "" + SharedPrefsHelper.getCurrentSubjectKey(
                                        context
                                    )
                                ) {
                                    isCacheIdSuccess = true
                                    SkuSwitchHelper.switchSku(context, bigMainBeans[i])
                                    bigMainBeans[i]?.setSelected(true)
                                    break
                                }
                            }
                        }
                        // The search stops at the first bean whose id matches, whether or not a
                        // subject matched.
                        break
                    }
                }
            }
            // This fallback runs when the cache named no bean in this list, or named a subject the
            // matching bean lacks. It selects the first bean and overwrites the cached sku and
            // virtual SKU id with its values.
            if (!isCacheIdSuccess && bigMainBeans.isNotEmpty()) {
                val sku = bigMainBeans[0]?.sku!!
                SharedPrefsHelper.setStoredId(context, sku)
                val virtualSkuId = bigMainBeans[0]?.id!!
                SharedPrefsHelper.setCurrentVirtualSku(context, virtualSkuId)
                SkuSwitchHelper.switchSku(context, bigMainBeans[0])
                bigMainBeans[0]?.setSelected(true)
            }
            return bigMainBeans
        }
    }
}
