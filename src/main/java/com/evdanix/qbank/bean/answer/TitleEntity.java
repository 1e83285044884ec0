/*
 * Models one question as a mutable bean: its content and media, correct answers, options, the
 * user's answers and score, timing, statistics and display flags. A question can hold
 * sub-questions of the same type in childTitles, and its points form a tree through
 * PointsEntity.childrenPoints. The methods are plain getters and setters; lists are stored and
 * returned as the same references passed in. Defaults are status -1, userScore -1 and
 * speechInputState true, and all other fields start at zero, false or null.
 */
package com.evdanix.qbank.bean.answer;

import java.util.List;

public class TitleEntity {

    private List<String> answers;// 正确答案

    private List<OptionEntity> options;
    /**
     * The default of -1 lies outside the 0, 1 and 2 codes, so an entity never given a status can
     * be told apart from one marked wrong, right or unanswered.
     */
    private int status = -1; //0错误  1正确  2未作答 （答题信息）

    /**
     * Each child is a full TitleEntity with its own answers, status and child list, so code that
     * walks this tree has to allow a null list at any level.
     */
    private List<TitleEntity> childTitles;
    private List<PointsEntity> points;
    private List<String> userAnswers;//用户所选答案
    /**
     * The -1 default separates a score that was never set from a real score of 0.
     */
    private double userScore = -1;//用户获得得分,问答试题独有
    private double score; //分值,问答试题得分
    private String letvVuId;
    private List<String> paragraphMatchs;
    private String tiJudge;
    private String didTime;
    private List<String> analyzeTexts;
    private String analyzeVoiceUrl;
    private String desAudio;
    private int diffcultyLevel;
    private String typeName;
    private String des;
    private int hadCollected;//1:收藏 0:未收藏
    private long useTime;//每道问句的用时
    private long createTime;
    private long titleId;
    private int typeModel;

    private long rightCount;
    private long errorCount;
    private long doCount;
    private int currentProgress;//答题进度,问答题回显独有
    private boolean analysisState;
    private int totalTime;
    /**
     * Unlike the other booleans this one starts true, so voice input is on unless a setter turns
     * it off.
     */
    private boolean speechInputState = true;//问答试题,语音输入状态,true:开启 false:关闭
    private int hadMarked;//问答试题 0:无批注 1:有批注
    /**
     * The accessors are named isRemove and setRemove, so JavaBeans-style tools that derive
     * property names from accessors see a property called remove, not isRemove.
     */
    private boolean isRemove;//已删除的试题无法批注
    private boolean danTiSubmitState;//问答试题单题提交状态,true:提交成功 false:提交失败

    public boolean isSpeechInputState() {
        return speechInputState;
    }

    public void setSpeechInputState(boolean speechInputState) {
        this.speechInputState = speechInputState;
    }

    public int getHadMarked() {
        return hadMarked;
    }

    public void setHadMarked(int hadMarked) {
        this.hadMarked = hadMarked;
    }

    public boolean isRemove() {
        return isRemove;
    }

    /**
     * The parameter name differs from the field, so the field is assigned without this.
     */
    public void setRemove(boolean remove) {
        isRemove = remove;
    }

    public boolean isDanTiSubmitState() {
        return danTiSubmitState;
    }

    public void setDanTiSubmitState(boolean danTiSubmitState) {
        this.danTiSubmitState = danTiSubmitState;
    }

    /**
     * Returns 1 or 0 as described on the field; no other values are checked or rejected.
     */
    public int getHadCollected() {
        return hadCollected;
    }

    public void setHadCollected(int hadCollected) {
        this.hadCollected = hadCollected;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this entity.
     */
    public List<String> getParagraphMatchs() {
        return paragraphMatchs;
    }

    public void setParagraphMatchs(List<String> paragraphMatchs) {
        this.paragraphMatchs = paragraphMatchs;
    }

    public String getTiJudge() {
        return tiJudge;
    }

    public void setTiJudge(String tiJudge) {
        this.tiJudge = tiJudge;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Returns -1 until a score has been set, so callers that sum or show scores need to handle
     * that value.
     */
    public double getUserScore() {
        return userScore;
    }

    public void setUserScore(double userScore) {
        this.userScore = userScore;
    }

    public boolean isAnalysisState() {
        return analysisState;
    }

    public void setAnalysisState(boolean analysisState) {
        this.analysisState = analysisState;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public long getTitleId() {
        return titleId;
    }

    public void setTitleId(long titleId) {
        this.titleId = titleId;
    }

    public int getTypeModel() {
        return typeModel;
    }

    public void setTypeModel(int typeModel) {
        this.typeModel = typeModel;
    }

    public String getDesAudio() {
        return desAudio;
    }

    public void setDesAudio(String desAudio) {
        this.desAudio = desAudio;
    }

    public String getLetvVuId() {
        return letvVuId;
    }

    public void setLetvVuId(String letvVuId) {
        this.letvVuId = letvVuId;
    }

    public int getDiffcultyLevel() {
        return diffcultyLevel;
    }

    public void setDiffcultyLevel(int diffcultyLevel) {
        this.diffcultyLevel = diffcultyLevel;
    }

    public List<String> getAnalyzeTexts() {
        return analyzeTexts;
    }

    public void setAnalyzeTexts(List<String> analyzeTexts) {
        this.analyzeTexts = analyzeTexts;
    }

    public String getAnalyzeVoiceUrl() {
        return analyzeVoiceUrl;
    }

    public void setAnalyzeVoiceUrl(String analyzeVoiceUrl) {
        this.analyzeVoiceUrl = analyzeVoiceUrl;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Returns -1 until a status has been set.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Compared against getAnswers by whoever grades the question; nothing in this class does the
     * comparison.
     */
    public List<String> getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(List<String> userAnswers) {
        this.userAnswers = userAnswers;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public long getRightCount() {
        return rightCount;
    }

    public void setRightCount(long rightCount) {
        this.rightCount = rightCount;
    }

    public long getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(long errorCount) {
        this.errorCount = errorCount;
    }

    public long getDoCount() {
        return doCount;
    }

    public void setDoCount(long doCount) {
        this.doCount = doCount;
    }

    public String getDidTime() {
        return didTime;
    }

    public void setDidTime(String didTime) {
        this.didTime = didTime;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the stored list itself, not a copy, and may be null if it was never set.
     */
    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public List<OptionEntity> getOptions() {
        return options;
    }

    public void setOptions(List<OptionEntity> options) {
        this.options = options;
    }

    public List<PointsEntity> getPoints() {
        return points;
    }

    public void setPoints(List<PointsEntity> points) {
        this.points = points;
    }

    /**
     * May be null when the question has no sub-questions or they were never set.
     */
    public List<TitleEntity> getChildTitles() {
        return childTitles;
    }

    public void setChildTitles(List<TitleEntity> childTitles) {
        this.childTitles = childTitles;
    }

    /**
     * One answer choice: its content text and a sortStr string kept beside it; the class itself
     * does no sorting.
     */
    public static class OptionEntity {
        private String optionContent;
        private String sortStr;

        public String getOptionContent() {
            return optionContent;
        }

        public void setOptionContent(String optionContent) {
            this.optionContent = optionContent;
        }

        public String getSortStr() {
            return sortStr;
        }

        public void setSortStr(String sortStr) {
            this.sortStr = sortStr;
        }
    }

    /**
     * A node in a tree of points; childrenPoints holds nodes of the same type and is null for a
     * leaf or when unset.
     */
    public static class PointsEntity {
        private List<PointsEntity> childrenPoints;
        private long id;
        private String epName;
        private int frequence;

        /**
         * The int fields default to 0 when unset.
         */
        private int importence;
        private int examYear;

        public List<PointsEntity> getChildrenPoints() {
            return childrenPoints;
        }

        public void setChildrenPoints(List<PointsEntity> childrenPoints) {
            this.childrenPoints = childrenPoints;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getEpName() {
            return epName;
        }

        public void setEpName(String epName) {
            this.epName = epName;
        }

        public int getFrequence() {
            return frequence;
        }

        public void setFrequence(int frequence) {
            this.frequence = frequence;
        }

        public int getImportence() {
            return importence;
        }

        public void setImportence(int importence) {
            this.importence = importence;
        }

        public int getExamYear() {
            return examYear;
        }

        public void setExamYear(int examYear) {
            this.examYear = examYear;
        }
    }

}
