/*
 * Fetches the cash-out count for a skuid from SchoolCashRepository and returns the Observable with
 * no threading or transformation added.
 */
package com.evdanix.app.net.school.viewmodel

import com.evdanix.app.net.school.repo.SchoolCashRepository
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel
import io.reactivex.Observable

class SchCashOutEndVM : BaseViewModel() {
    private var repo = SchoolCashRepository()

    fun loadCashOutCount(skuid: Int): Observable<Int> {
      return  repo.getCashCount(skuid)

    }
}
