/*
 * Converts the eight integer counts of a SpecialCompareBean into Doubles scaled per category, then
 * hands them out as two parallel four-element lists for side-by-side display. setDataConversion
 * must run before getMyData or getAvgData, because until it or a setter assigns them the fields
 * are null and the lists carry nulls. Each pair is scaled on its own, so one category's values
 * never affect another's.
 */
package com.evdanix.specialarea.model.bean;

import java.util.ArrayList;
import java.util.List;

public class SpecialCompareBean2
{

        private Double myMakeTitleTotal;
        private Double myErrorTitleTotal;
        private Double myVideoTotal;
        private Double mySignInTotal;
        private Double avgMakeTitleTotal;
        private Double avgErrorTitleTotal;
        private Double avgVideoTotal;
        private Double avgSignInTotal;

    /**
     * Scales each pair of totals so the larger one maps to the category's maximum
     * (sign-in 60, make-title 90, error-title 80, video 70) and the smaller one proportionally.
     */
    public void setDataConversion(SpecialCompareBean specialCompareBean){
        // If either count is 0, the ratio branch is skipped because it would divide by that 0.
        // Each side then becomes 0 when its own count is 0 and the full cap otherwise: avg 0 and
        // my 5 give avg 0.0 and my 60.0.
        if (specialCompareBean.getAvgSignInTotal() ==0 || specialCompareBean.getMySignInTotal() ==0){
            // The mixed 0 and 60.0 arms make the conditional a double, which is then autoboxed
            // into the Double field.
            avgSignInTotal=specialCompareBean.getAvgSignInTotal() ==0 ? 0 : 60.0;
            mySignInTotal=specialCompareBean.getMySignInTotal() ==0 ? 0 : 60.0;
        }else {
            // Both counts are nonzero here, so no divisor is zero. For avg 3 and my 6, avg becomes
            // 3 * 60.0 / 6 = 30.0 and my becomes 60 because 6 > 3. Equal counts such as 4 and 4
            // fail both > tests, so each computes 4 * 60.0 / 4 = 60.0.
            avgSignInTotal = specialCompareBean.getAvgSignInTotal() > specialCompareBean.getMySignInTotal() ?
                    60 : ((double) specialCompareBean.getAvgSignInTotal() * 60.0) / specialCompareBean.getMySignInTotal();
            mySignInTotal = specialCompareBean.getMySignInTotal() > specialCompareBean.getAvgSignInTotal() ?
                    60 : ((double) specialCompareBean.getMySignInTotal()) * 60.0 / specialCompareBean.getAvgSignInTotal();
        }
        // Multiplying the int count by 90.0 promotes it to double first, so avg 2 and my 3 give 2
        // * 90.0 / 3 = 60.0 rather than an integer quotient.
        if (specialCompareBean.getAvgMakeTitleTotal() ==0 || specialCompareBean.getMyMakeTitleTotal() ==0){
            avgMakeTitleTotal=specialCompareBean.getAvgMakeTitleTotal() ==0?0:90.0;
            myMakeTitleTotal=specialCompareBean.getMyMakeTitleTotal() ==0?0:90.0;
        }else {
            avgMakeTitleTotal = specialCompareBean.getAvgMakeTitleTotal() > specialCompareBean.getMyMakeTitleTotal() ?
                    90 : (specialCompareBean.getAvgMakeTitleTotal() * 90.0) / specialCompareBean.getMyMakeTitleTotal();
            myMakeTitleTotal = specialCompareBean.getMyMakeTitleTotal() > specialCompareBean.getAvgMakeTitleTotal() ?
                    90 : specialCompareBean.getMyMakeTitleTotal() * 90.0 / specialCompareBean.getAvgMakeTitleTotal();
        }
        // Error-title uses the same rules with cap 80: avg 5 and my 0 give avg 80.0 and my 0.0.
        if (specialCompareBean.getAvgErrorTitleTotal() ==0 || specialCompareBean.getMyErrorTitleTotal() ==0){
            avgErrorTitleTotal=specialCompareBean.getAvgErrorTitleTotal() ==0 ?0:80.0;
            myErrorTitleTotal=specialCompareBean.getMyErrorTitleTotal() ==0 ?0:80.0;
        }else {
            avgErrorTitleTotal = specialCompareBean.getAvgErrorTitleTotal() > specialCompareBean.getMyErrorTitleTotal() ?
                    80 : (specialCompareBean.getAvgErrorTitleTotal() * 80.0) / specialCompareBean.getMyErrorTitleTotal();
            myErrorTitleTotal = specialCompareBean.getMyErrorTitleTotal() > specialCompareBean.getAvgErrorTitleTotal() ?
                    80 : specialCompareBean.getMyErrorTitleTotal() * 80.0 / specialCompareBean.getAvgErrorTitleTotal();
        }
        // Video uses cap 70: avg 7 and my 14 give avg 35.0 and my 70.
        if (specialCompareBean.getAvgVideoTotal()==0 || specialCompareBean.getMyVideoTotal() ==0){
            avgVideoTotal=specialCompareBean.getAvgVideoTotal()==0?0.0:70.0;
            myVideoTotal=specialCompareBean.getMyVideoTotal() ==0 ?0.0:70.0;
        }else {
            avgVideoTotal = specialCompareBean.getAvgVideoTotal() > specialCompareBean.getMyVideoTotal() ?
                    70 : (specialCompareBean.getAvgVideoTotal() * 70.0) / specialCompareBean.getMyVideoTotal();
            myVideoTotal = specialCompareBean.getMyVideoTotal() > specialCompareBean.getAvgVideoTotal() ?
                    70 : specialCompareBean.getMyVideoTotal() * 70.0 / specialCompareBean.getAvgVideoTotal();
        }



    }
    /**
     * Builds a new list on each call in the order sign-in, make-title, error-title, video,
     * matching getAvgData so that index i names the same category in both lists.
     */
    public  List<Double> getMyData(){
        List<Double> stringList=new ArrayList<>();
        stringList.add(mySignInTotal);
        stringList.add(myMakeTitleTotal);
        stringList.add(myErrorTitleTotal);
        stringList.add(myVideoTotal);
        return stringList;
    }
    public  List<Double> getAvgData(){
        List<Double> stringList=new ArrayList<>();
        stringList.add(avgSignInTotal);
        stringList.add(avgMakeTitleTotal);
        stringList.add(avgErrorTitleTotal);
        stringList.add(avgVideoTotal);
        return stringList;
    }

    public Double getMyMakeTitleTotal() {
        return myMakeTitleTotal;
    }

    /**
     * Setters store a value as given, without scaling it against its partner or applying the
     * category cap.
     */
    public void setMyMakeTitleTotal(Double myMakeTitleTotal) {
        this.myMakeTitleTotal = myMakeTitleTotal;
    }

    public Double getMyErrorTitleTotal() {
        return myErrorTitleTotal;
    }

    public void setMyErrorTitleTotal(Double myErrorTitleTotal) {
        this.myErrorTitleTotal = myErrorTitleTotal;
    }

    public Double getMyVideoTotal() {
        return myVideoTotal;
    }

    public void setMyVideoTotal(Double myVideoTotal) {
        this.myVideoTotal = myVideoTotal;
    }

    public Double getMySignInTotal() {
        return mySignInTotal;
    }

    public void setMySignInTotal(Double mySignInTotal) {
        this.mySignInTotal = mySignInTotal;
    }

    public Double getAvgMakeTitleTotal() {
        return avgMakeTitleTotal;
    }

    public void setAvgMakeTitleTotal(Double avgMakeTitleTotal) {
        this.avgMakeTitleTotal = avgMakeTitleTotal;
    }

    public Double getAvgErrorTitleTotal() {
        return avgErrorTitleTotal;
    }

    public void setAvgErrorTitleTotal(Double avgErrorTitleTotal) {
        this.avgErrorTitleTotal = avgErrorTitleTotal;
    }

    public Double getAvgVideoTotal() {
        return avgVideoTotal;
    }

    public void setAvgVideoTotal(Double avgVideoTotal) {
        this.avgVideoTotal = avgVideoTotal;
    }

    public Double getAvgSignInTotal() {
        return avgSignInTotal;
    }

    public void setAvgSignInTotal(Double avgSignInTotal) {
        this.avgSignInTotal = avgSignInTotal;
    }
}
