/*
 * Walks a tree of testing points to select, clear or gather those marked for PDF export. Each
 * helper recurses into child points depth-first and leaves null or empty lists alone.
 */
package com.evdanix.qbank.utils;

import com.evdanix.qbank.bean.points.TestingPointsEntity;

import java.util.ArrayList;

public class TestingPointsUtils {
    public static void selectAllForPdf(ArrayList<TestingPointsEntity> list) {
        if (list != null && list.size() > 0) {
            for (TestingPointsEntity testPoint : list) {
                testPoint.setExportPdfState(true);
                if (testPoint.getChildPoints() != null && testPoint.getChildPoints().size() > 0) {
                    selectAllForPdf(testPoint.getChildPoints());
                }
            }
        }
    }

    public static void deselectAllForPdf(ArrayList<TestingPointsEntity> list) {
        if (list != null && list.size() > 0) {
            for (TestingPointsEntity testPoint : list) {
                testPoint.setExportPdfState(false);
                if (testPoint.getChildPoints() != null && testPoint.getChildPoints().size() > 0) {
                    deselectAllForPdf(testPoint.getChildPoints());
                }
            }
        }
    }

    /**
     * Returns the selected ids in pre-order, each followed by a comma. For example, parent 3 and
     * child 5 selected with child 6 not selected gives "3,5,". When nothing is selected the result
     * is an empty string.
     */
    public static String collectExportIds(ArrayList<TestingPointsEntity> list) {
        StringBuffer exportList = new StringBuffer();
        String ids = "";
        appendExportIds(exportList, list);
        ids = exportList.toString();
        return ids;
    }

    public static void appendExportIds(StringBuffer exportList, ArrayList<TestingPointsEntity> list) {
        if (list != null && list.size() > 0) {
            for (TestingPointsEntity testPoint : list) {
                if (testPoint.isExportPdfState()) {
                    exportList.append(testPoint.getId() + ",");
                }
                if (testPoint.getChildPoints() != null && testPoint.getChildPoints().size() > 0) {
                    appendExportIds(exportList, testPoint.getChildPoints());
                }
            }
        }
    }

    /**
     * Checks only the top-level points, not their children, and returns true for a null or empty
     * list.
     */
    public static boolean isAllSelectedForPdf(ArrayList<TestingPointsEntity> list) {
        if (list != null && list.size() > 0) {
            for (TestingPointsEntity testPoint : list) {
                if (!testPoint.isExportPdfState()) {
                    return false;
                }
            }
        }
        return true;
    }

}
