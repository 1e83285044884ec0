/*
 * Holds a practice report: totals, score, ranking, accuracy figures, the answer sheet as
 * AnswerCardEntity items, a dated accuracy history and trees of per-point results. Five public
 * non-static inner classes shape the nested parts. PointInfo and PointInfos each nest children of
 * their own type, PointInfos holds one QbankTitleNumber pair of counts, Correc pairs a date string
 * with a float, and PointInfoForAi describes one weak point. No method derives or checks a value;
 * each reads or writes one field, and lists are handed out by reference.
 */
package com.evdanix.qbank.bean.report;

import com.evdanix.qbank.bean.AnswerCardEntity;

import java.util.List;

public class ReportEntity {
    /**
     * Root of a PointInfo tree, with each level's children in its childPoints.
     */
    private PointInfo pointInfo;
    private String id;
    /**
     * This count is an int while count further down is a long. The two are separate values, and
     * nothing ties them together.
     */
    private int totleNum;//题数

    /**
     * Only 1 and 2 are described, but the setter stores any int without rejecting other values.
     */
    private int pointLevel;//1弱点诊断  2专项练习
    private double score;//成绩
    private int errorCount;//错题数量
    /**
     * Unset int and double fields read as 0. This class alone cannot tell a report with no ranking
     * or score from one whose value really is 0.
     */
    private int ranking;//排名
    /**
     * These accuracy figures are doubles with no range check. Whether they run from 0 to 1 or from
     * 0 to 100 is not fixed by this class.
     */
    private double maxCorrect;//最高正确率
    private double avgCorrect;//平均正确率
    private double overcome ;//勇于克服正确差率
    private List<AnswerCardEntity> answerSheetList;
    /**
     * Kept in the order the setter received it. Nothing here sorts the entries by doDate.
     */
    private List<Correc> correctArr;
    private List<PointInfos> pointInfos;
    private String name;
    private long count;
    private int rightCount;
    private long totleTime;
    /**
     * A float, while PointInfoForAi.difficulty is an int. They are separate fields, and neither is
     * derived from the other.
     */
    private float difficulty;//上一次难度
    private double correct;//上次正确率
    /**
     * A long with no unit fixed in this class. Code that formats it must match the unit used by
     * whoever set it.
     */
    private long recordTime;    //上次练习时间
    private String userPaperId;
    private int pointCount;//所有三级考点总数
   /**
    * Null until set. It is independent of pointInfos, so a report may carry both lists, either
    * one, or neither.
    */
   private List<PointInfoForAi> pointInfosForAi;//ai考点弱点列表


    /**
     * Non-static inner class, so each instance holds a reference to an enclosing ReportEntity.
     * Code outside must create it as report.new PointInfoForAi().
     */
    public class PointInfoForAi {
        /**
         * 难度
         */
        private int difficulty;
        /**
         * 考点id
         */
        private long id;
        /**
         * 下次挑战难度
         */
        private int nextDifficulty;
        /**
         * 弱点名称
         */
        private String pointName;
        /**
         * 弱点考点占比
         */
        private int portion;

        /**
         * 是否掌握（评分 90分以上要）
         */
        private int smilingFace;

        /**
         * 当前难度nextDifficulty的阶段值
         */
        private int stage;
        /**
         * 所有难度是否都掌握
         */

        private boolean isAllMaster;

        /**
         * difficulty and nextDifficulty are separate ints. Nothing here checks that the next level
         * differs from or exceeds the current one.
         */
        public int getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(int difficulty) {
            this.difficulty = difficulty;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getNextDifficulty() {
            return nextDifficulty;
        }

        public void setNextDifficulty(int nextDifficulty) {
            this.nextDifficulty = nextDifficulty;
        }

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public int getPortion() {
            return portion;
        }

        public void setPortion(int portion) {
            this.portion = portion;
        }

        public int getSmilingFace() {
            return smilingFace;
        }

        public void setSmilingFace(int smilingFace) {
            this.smilingFace = smilingFace;
        }

        /**
         * stage only has meaning together with nextDifficulty. Changing one without the other
         * leaves them out of step.
         */
        public int getStage() {
            return stage;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        /**
         * The getter and setter drop the is prefix. Bean tools that follow accessors therefore see
         * a property named allMaster, while tools that read fields see isAllMaster.
         */
        public boolean isAllMaster() {
            return isAllMaster;
        }

        public void setAllMaster(boolean allMaster) {
            isAllMaster = allMaster;
        }
    }

    public PointInfo getPointInfo() {
        return pointInfo;
    }

    public void setPointInfo(PointInfo pointInfo) {
        this.pointInfo = pointInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPointLevel() {
        return pointLevel;
    }

    public void setPointLevel(int pointLevel) {
        this.pointLevel = pointLevel;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getTotleNum() {
        return totleNum;
    }

    public void setTotleNum(int totleNum) {
        this.totleNum = totleNum;
    }

    /**
     * Returns the list this report holds, so sorting or filtering it in place changes the report
     * itself.
     */
    public List<AnswerCardEntity> getAnswerSheetList() {
        return answerSheetList;
    }

    public void setAnswerSheetList(List<AnswerCardEntity> answerSheetList) {
        this.answerSheetList = answerSheetList;
    }

    public double getAvgCorrect() {
        return avgCorrect;
    }

    public void setAvgCorrect(double avgCorrect) {
        this.avgCorrect = avgCorrect;
    }

    public double getCorrect() {
        return correct;
    }

    public void setCorrect(double correct) {
        this.correct = correct;
    }

    public List<Correc> getCorrectArr() {
        return correctArr;
    }

    public void setCorrectArr(List<Correc> correctArr) {
        this.correctArr = correctArr;
    }

    /**
     * A long, unlike totleNum and rightCount, which are ints. Mixing them in arithmetic widens the
     * result to long.
     */
    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public float getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(float difficulty) {
        this.difficulty = difficulty;
    }

    public int getPointCount() {
        return pointCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }
    public double getMaxCorrect() {
        return maxCorrect;
    }

    public void setMaxCorrect(double maxCorrect) {
        this.maxCorrect = maxCorrect;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getOvercome() {
        return overcome;
    }

    public void setOvercome(double overcome) {
        this.overcome = overcome;
    }

    public List<PointInfos> getPointInfos() {
        return pointInfos;
    }

    public void setPointInfos(List<PointInfos> pointInfos) {
        this.pointInfos = pointInfos;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public long getTotleTime() {
        return totleTime;
    }

    public void setTotleTime(long totleTime) {
        this.totleTime = totleTime;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public List<PointInfoForAi> getPointInfosForAi() {
        return pointInfosForAi;
    }

    public void setPointInfosForAi(List<PointInfoForAi> pointInfosForAi) {
        this.pointInfosForAi = pointInfosForAi;
    }

    /**
     * One entry of accuracy history. doDate is text, so dates compare as strings unless a caller
     * parses them.
     */
    public class Correc {
        private String doDate;//做题时间
        /**
         * A float, while the outer correct field is a double. Assigning the double to this float
         * can lose precision.
         */
        private float correct;
        public float getCorrect() {
            return correct;
        }

        public void setCorrect(float correct) {
            this.correct = correct;
        }

        public String getDoDate() {
            return doDate;
        }

        public void setDoDate(String doDate) {
            this.doDate = doDate;
        }

    }

    /**
     * A pair of counts used as the hasNumberMap value of PointInfos. Dividing rightCount by
     * totleCount as ints truncates, so 7 / 10 gives 0 unless one side is cast to double first.
     */
    public class QbankTitleNumber {
        private int totleCount;
        private int rightCount;

        public int getRightCount() {
            return rightCount;
        }

        public void setRightCount(int rightCount) {
            this.rightCount = rightCount;
        }

        public int getTotleCount() {
            return totleCount;
        }

        public void setTotleCount(int totleCount) {
            this.totleCount = totleCount;
        }
    }
    /**
     * A node of a second point tree with before, after and difference rates. children nests the
     * same type to any depth. The difference is stored, not computed, so nothing keeps it equal to
     * after minus before.
     */
    public class PointInfos {
        /**
         * A double, while the other three rates in this class are floats. Comparing them mixes the
         * two precisions.
         */
        private double accuracRate;
        private String pointName;
        private float afterAccuracRate;
        private float beforeAccuracRate;
        private List<PointInfos> children;
        private float differAccuracRate;
        private int fluctuate;//差,涨落比

        /**
         * Holds one QbankTitleNumber object with right and total counts. It is null until set.
         */
        private QbankTitleNumber hasNumberMap;
        private long id;
        private int level;

        public double getAccuracRate() {
            return accuracRate;
        }

        public void setAccuracRate(double accuracRate) {
            this.accuracRate = accuracRate;
        }

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }



        public float getAfterAccuracRate() {
            return afterAccuracRate;
        }

        public void setAfterAccuracRate(float afterAccuracRate) {
            this.afterAccuracRate = afterAccuracRate;
        }

        public float getBeforeAccuracRate() {
            return beforeAccuracRate;
        }

        public void setBeforeAccuracRate(float beforeAccuracRate) {
            this.beforeAccuracRate = beforeAccuracRate;
        }

        public List<PointInfos> getChildren() {
            return children;
        }

        public void setChildren(List<PointInfos> children) {
            this.children = children;
        }



        public float getDifferAccuracRate() {
            return differAccuracRate;
        }

        public void setDifferAccuracRate(float differAccuracRate) {
            this.differAccuracRate = differAccuracRate;
        }

        public QbankTitleNumber getHasNumberMap() {
            return hasNumberMap;
        }

        public void setHasNumberMap(QbankTitleNumber hasNumberMap) {
            this.hasNumberMap = hasNumberMap;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getFluctuate() {
            return fluctuate;
        }

        public void setFluctuate(int fluctuate) {
            this.fluctuate = fluctuate;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

    /**
     * A node of the tree rooted at pointInfo. childPoints nests the same type, and parentId links
     * back by id only, with no object reference.
     */
    public class PointInfo {
        private float accuracy;
        /**
         * Stored apart from childPoints and never checked against its size.
         */
        private int childCount;
        private List<PointInfo> childPoints;//二级考点
        /**
         * accuracy is stored as given, not derived from doTitleCount and titleCount, so the three
         * values can disagree.
         */
        private int doTitleCount;//正确题数
        private long id;//考点id
        private int lastDoStatus;//0 未做过，1 没做完，2 做完
        private String lastDoUserPaperId;
        private String name;//考点名称
        private long parentId;
        private int titleCount;//题总数

        public float getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(float accuracy) {
            this.accuracy = accuracy;
        }

        public int getChildCount() {
            return childCount;
        }

        public void setChildCount(int childCount) {
            this.childCount = childCount;
        }

        public List<PointInfo> getChildPoints() {
            return childPoints;
        }

        public void setChildPoints(List<PointInfo> childPoints) {
            this.childPoints = childPoints;
        }

        public int getDoTitleCount() {
            return doTitleCount;
        }

        public void setDoTitleCount(int doTitleCount) {
            this.doTitleCount = doTitleCount;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getLastDoStatus() {
            return lastDoStatus;
        }

        public void setLastDoStatus(int lastDoStatus) {
            this.lastDoStatus = lastDoStatus;
        }

        public String getLastDoUserPaperId() {
            return lastDoUserPaperId;
        }

        public void setLastDoUserPaperId(String lastDoUserPaperId) {
            this.lastDoUserPaperId = lastDoUserPaperId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getParentId() {
            return parentId;
        }

        public void setParentId(long parentId) {
            this.parentId = parentId;
        }

        public int getTitleCount() {
            return titleCount;
        }

        public void setTitleCount(int titleCount) {
            this.titleCount = titleCount;
        }
    }
}
