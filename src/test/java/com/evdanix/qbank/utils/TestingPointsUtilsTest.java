/*
 * Checks TestingPointsUtils on a small tree of testing points. The tests cover selecting and
 * clearing all points for the PDF export, the all-selected check, and the comma-terminated id
 * string the export sends, built in tree order with parents before their children.
 */
package com.evdanix.qbank.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdanix.qbank.bean.points.TestingPointsEntity;

import org.junit.Test;

import java.util.ArrayList;

/** Which points a wrong-question export sends. */
public class TestingPointsUtilsTest {

    @Test
    public void selectingAllExportsEveryPointParentsBeforeTheirChildren() {
        ArrayList<TestingPointsEntity> points = tree();
        TestingPointsUtils.selectAllForPdf(points);
        // The order is depth first: 1, its child 2, 2's child 3, then the second top point 4, each
        // followed by a comma.
        assertEquals("1,2,3,4,", TestingPointsUtils.collectExportIds(points));
        TestingPointsUtils.deselectAllForPdf(points);
        // With nothing selected the string is empty, not a lone comma.
        assertEquals("", TestingPointsUtils.collectExportIds(points));
    }

    @Test
    public void allSelectedLooksAtTheTopLevelOnly() {
        ArrayList<TestingPointsEntity> points = tree();
        points.get(0).setExportPdfState(true);
        points.get(1).setExportPdfState(true);
        // Only the two top points are marked, yet all counts as selected, because children are not
        // looked at.
        assertTrue(TestingPointsUtils.isAllSelectedForPdf(points));
        // Children 2 and 3 stay unselected, so only 1 and 4 are sent.
        assertEquals("1,4,", TestingPointsUtils.collectExportIds(points));
        points.get(1).setExportPdfState(false);
        assertFalse(TestingPointsUtils.isAllSelectedForPdf(points));
    }

    /** Point 1 holding 2, which holds 3; point 4 alone. */
    private static ArrayList<TestingPointsEntity> tree() {
        TestingPointsEntity three = point(3, new ArrayList<>());
        ArrayList<TestingPointsEntity> underTwo = new ArrayList<>();
        underTwo.add(three);
        ArrayList<TestingPointsEntity> underOne = new ArrayList<>();
        underOne.add(point(2, underTwo));
        ArrayList<TestingPointsEntity> top = new ArrayList<>();
        top.add(point(1, underOne));
        // Point 4's children are null rather than an empty list, so the utilities are run over
        // both forms.
        top.add(point(4, null));
        return top;
    }

    private static TestingPointsEntity point(long id, ArrayList<TestingPointsEntity> children) {
        TestingPointsEntity point = new TestingPointsEntity();
        point.setId(id);
        point.setChildPoints(children);
        return point;
    }
}
