/*
 * Returns the video course list for a sku, with num forwarded unchanged to
 * SchoolDataRepository.getVideoCourses; no caching or mapping happens here.
 */
package com.evdanix.app.net.school.viewmodel

import com.evdanix.app.duiacommon.bean.VideoCourses
import com.evdanix.app.net.school.repo.SchoolDataRepository
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel
import io.reactivex.Observable

class SchVideoListVM : BaseViewModel() {

    private val videoApi = SchoolDataRepository()

    fun getVideoList(sku: Int, num: Int): Observable<List<VideoCourses>> =
        videoApi.getVideoCourses(sku, num)
}
