/*
 * A mutable holder for one question record: counters, status numbers, timestamps, an author in the
 * nested UserBean and a body in the nested TopicContentBean. Callers fill it field by field
 * through setters and read it back through getters. No setter validates, converts or copies its
 * argument. No constructor is declared, so a fresh instance has every int and long at 0 and every
 * reference at null until set. Fields typed Object keep whatever value was assigned, so readers
 * must test the runtime type before using one. The only other method is toString, which flattens
 * all fields into one line.
 */
package duia.living.sdk.core.model;

import java.util.List;

/**
 * 回答问题bean
 */
public class LivingQuestionEntity {

    /**
     * Defaults to 0, so getId alone cannot tell a record whose id was never set from one whose id
     * really is 0.
     */
    private int id;
    /**
     * Typed Object rather than String, like topic below, so any value or null can be stored; cast
     * only after an instanceof check.
     */
    private Object title;
    private Object topic;
    private int type;
    private int creator;
    private int creatorType;
    private int skuId;
    private int classType;
    /**
     * classId is an untyped Object while classType beside it is an int, so the two cannot be
     * compared without converting one of them first.
     */
    private Object classId;
    private int bbsId;
    private int bbsCateId;
    private Object courseId;
    /**
     * One of only two String fields in the outer class; toString wraps it in single quotes.
     */
    private String source;
    private Object lastReplyId;
    /**
     * The reply, edit and add timestamps are held as Object, unlike createTime and serverTime,
     * which are long; no conversion between the two forms happens here.
     */
    private Object lastReplyTime;
    private int viewNum;
    private int collectNum;
    private int replyNum;
    private int upNum;
    private int sameQuesNum;
    private int resolveNum;
    private int top;
    private int highlight;
    /**
     * The second String field that toString prints inside single quotes.
     */
    private String ip;
    private Object address;
    private Object answerId;
    private int delType;
    private int allowReply;
    private int allowEdit;
    private int checkStatus;
    /**
     * A primitive long, so an unset value reads as 0 rather than null.
     */
    private long createTime;
    private Object editor;
    private Object editorType;
    private Object editorTime;
    private Object lastAnsAddQuesId;
    private Object teacher;
    private int epStatus;
    private Object reason;
    private Object lastAddQuesId;
    private Object lastAddQuesTime;
    private Object lastAnsId;
    private Object quesLastUpdTime;
    private Object topTime;
    private Object originalId;
    private Object collectTime;
    private Object closeDate;
    private Object openDate;
    /**
     * These four is-prefixed values are ints, not booleans; nothing here limits them to 0 or 1,
     * and an unset one reads as 0.
     */
    private int isPraise;
    private int isCollect;
    private int isResolve;
    private int isSameQuestion;
    /**
     * Null until setUser is called; readers must check for null before calling getters on it.
     */
    private UserBean user;
    /**
     * Holds the body text and image list; null until set, just like user.
     */
    private TopicContentBean topicContent;
    /**
     * contents, answer and answers are all plain Object, so a list, a map or a single value can
     * sit in any of them; the class never inspects them.
     */
    private Object contents;
    private Object answer;
    private Object ansReadStatus;
    private int bbsStatus;
    private Object classStatus;
    private Object asId;
    private Object answers;
    /**
     * Kept as a long next to createTime; the class does no arithmetic between the two.
     */
    private long serverTime;

    /**
     * Returns the stored value directly; every getter here works the same way, with no defaulting
     * or conversion.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the Object exactly as it was assigned, which may be null or any type.
     */
    public Object getTitle() {
        return title;
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    public Object getTopic() {
        return topic;
    }

    public void setTopic(Object topic) {
        this.topic = topic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCreator() {
        return creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public int getCreatorType() {
        return creatorType;
    }

    public void setCreatorType(int creatorType) {
        this.creatorType = creatorType;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public Object getClassId() {
        return classId;
    }

    public void setClassId(Object classId) {
        this.classId = classId;
    }

    public int getBbsId() {
        return bbsId;
    }

    public void setBbsId(int bbsId) {
        this.bbsId = bbsId;
    }

    public int getBbsCateId() {
        return bbsCateId;
    }

    public void setBbsCateId(int bbsCateId) {
        this.bbsCateId = bbsCateId;
    }

    public Object getCourseId() {
        return courseId;
    }

    public void setCourseId(Object courseId) {
        this.courseId = courseId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Object getLastReplyId() {
        return lastReplyId;
    }

    public void setLastReplyId(Object lastReplyId) {
        this.lastReplyId = lastReplyId;
    }

    public Object getLastReplyTime() {
        return lastReplyTime;
    }

    public void setLastReplyTime(Object lastReplyTime) {
        this.lastReplyTime = lastReplyTime;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getUpNum() {
        return upNum;
    }

    public void setUpNum(int upNum) {
        this.upNum = upNum;
    }

    public int getSameQuesNum() {
        return sameQuesNum;
    }

    public void setSameQuesNum(int sameQuesNum) {
        this.sameQuesNum = sameQuesNum;
    }

    public int getResolveNum() {
        return resolveNum;
    }

    public void setResolveNum(int resolveNum) {
        this.resolveNum = resolveNum;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getHighlight() {
        return highlight;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Object getAddress() {
        return address;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public Object getAnswerId() {
        return answerId;
    }

    public void setAnswerId(Object answerId) {
        this.answerId = answerId;
    }

    public int getDelType() {
        return delType;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public int getAllowReply() {
        return allowReply;
    }

    public void setAllowReply(int allowReply) {
        this.allowReply = allowReply;
    }

    public int getAllowEdit() {
        return allowEdit;
    }

    public void setAllowEdit(int allowEdit) {
        this.allowEdit = allowEdit;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    /**
     * Returns the raw long; for an instance that was never set this is 0.
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * Accepts any long, including negative values, without checking.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Object getEditor() {
        return editor;
    }

    public void setEditor(Object editor) {
        this.editor = editor;
    }

    public Object getEditorType() {
        return editorType;
    }

    public void setEditorType(Object editorType) {
        this.editorType = editorType;
    }

    public Object getEditorTime() {
        return editorTime;
    }

    public void setEditorTime(Object editorTime) {
        this.editorTime = editorTime;
    }

    public Object getLastAnsAddQuesId() {
        return lastAnsAddQuesId;
    }

    public void setLastAnsAddQuesId(Object lastAnsAddQuesId) {
        this.lastAnsAddQuesId = lastAnsAddQuesId;
    }

    public Object getTeacher() {
        return teacher;
    }

    public void setTeacher(Object teacher) {
        this.teacher = teacher;
    }

    public int getEpStatus() {
        return epStatus;
    }

    public void setEpStatus(int epStatus) {
        this.epStatus = epStatus;
    }

    public Object getReason() {
        return reason;
    }

    public void setReason(Object reason) {
        this.reason = reason;
    }

    public Object getLastAddQuesId() {
        return lastAddQuesId;
    }

    public void setLastAddQuesId(Object lastAddQuesId) {
        this.lastAddQuesId = lastAddQuesId;
    }

    public Object getLastAddQuesTime() {
        return lastAddQuesTime;
    }

    public void setLastAddQuesTime(Object lastAddQuesTime) {
        this.lastAddQuesTime = lastAddQuesTime;
    }

    public Object getLastAnsId() {
        return lastAnsId;
    }

    public void setLastAnsId(Object lastAnsId) {
        this.lastAnsId = lastAnsId;
    }

    public Object getQuesLastUpdTime() {
        return quesLastUpdTime;
    }

    public void setQuesLastUpdTime(Object quesLastUpdTime) {
        this.quesLastUpdTime = quesLastUpdTime;
    }

    public Object getTopTime() {
        return topTime;
    }

    public void setTopTime(Object topTime) {
        this.topTime = topTime;
    }

    public Object getOriginalId() {
        return originalId;
    }

    public void setOriginalId(Object originalId) {
        this.originalId = originalId;
    }

    public Object getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(Object collectTime) {
        this.collectTime = collectTime;
    }

    public Object getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(Object closeDate) {
        this.closeDate = closeDate;
    }

    public Object getOpenDate() {
        return openDate;
    }

    public void setOpenDate(Object openDate) {
        this.openDate = openDate;
    }

    /**
     * Returns the int as stored; a caller treating nonzero as true should note that an unset value
     * reads as 0.
     */
    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsResolve() {
        return isResolve;
    }

    public void setIsResolve(int isResolve) {
        this.isResolve = isResolve;
    }

    public int getIsSameQuestion() {
        return isSameQuestion;
    }

    public void setIsSameQuestion(int isSameQuestion) {
        this.isSameQuestion = isSameQuestion;
    }

    /**
     * May return null when no user was assigned.
     */
    public UserBean getUser() {
        return user;
    }

    /**
     * Stores the reference itself, so later changes made to the same UserBean through another
     * reference show up here too.
     */
    public void setUser(UserBean user) {
        this.user = user;
    }

    public TopicContentBean getTopicContent() {
        return topicContent;
    }

    /**
     * Keeps the given reference without copying it, so later changes to that object affect this
     * record.
     */
    public void setTopicContent(TopicContentBean topicContent) {
        this.topicContent = topicContent;
    }

    public Object getContents() {
        return contents;
    }

    public void setContents(Object contents) {
        this.contents = contents;
    }

    public Object getAnswer() {
        return answer;
    }

    public void setAnswer(Object answer) {
        this.answer = answer;
    }

    public Object getAnsReadStatus() {
        return ansReadStatus;
    }

    public void setAnsReadStatus(Object ansReadStatus) {
        this.ansReadStatus = ansReadStatus;
    }

    public int getBbsStatus() {
        return bbsStatus;
    }

    public void setBbsStatus(int bbsStatus) {
        this.bbsStatus = bbsStatus;
    }

    public Object getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(Object classStatus) {
        this.classStatus = classStatus;
    }

    public Object getAsId() {
        return asId;
    }

    public void setAsId(Object asId) {
        this.asId = asId;
    }

    /**
     * Returns the untyped answers value; a caller expecting a collection must check its type
     * first.
     */
    public Object getAnswers() {
        return answers;
    }

    public void setAnswers(Object answers) {
        this.answers = answers;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Static nested, so it can be created without an outer instance. It overrides no toString, so
     * the outer toString prints it as class name plus hash code.
     */
    public static class UserBean {

        private int id;
        private String username;
        private String mobile;
        /**
         * Typed Object while mobile is a String, so it may hold a non-text value or null.
         */
        private Object email;
        /**
         * Stored as given; nothing checks that it is a well-formed address.
         */
        private String picUrl;
        private int type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public Object getEmail() {
            return email;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Static nested and, like UserBean, without its own toString, so the outer toString shows only
     * its identity, not its content.
     */
    public static class TopicContentBean {

        private int id;
        /**
         * A separate int from the outer id; nothing here keeps the two values consistent.
         */
        private int topicId;
        private int type;
        private long createTime;
        private String content;
        /**
         * imgContent is untyped, while imgs below is a typed list of strings; the class does not
         * derive one from the other.
         */
        private Object imgContent;
        private Object bbsVoteRecord;
        private Object voteItems;
        /**
         * Null until set; an empty list and an absent list are different states for callers.
         */
        private List<String> imgs;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Object getImgContent() {
            return imgContent;
        }

        public void setImgContent(Object imgContent) {
            this.imgContent = imgContent;
        }

        public Object getBbsVoteRecord() {
            return bbsVoteRecord;
        }

        public void setBbsVoteRecord(Object bbsVoteRecord) {
            this.bbsVoteRecord = bbsVoteRecord;
        }

        public Object getVoteItems() {
            return voteItems;
        }

        public void setVoteItems(Object voteItems) {
            this.voteItems = voteItems;
        }

        /**
         * Returns the live list, so adding to or removing from it changes this bean.
         */
        public List<String> getImgs() {
            return imgs;
        }

        /**
         * Stores the caller's list reference, so the caller and the bean share the same list.
         */
        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }


    }

    /**
     * Joins every outer field into one line; nested beans appear only through their default Object
     * string.
     */
    @Override
    public String toString() {
        // For a new instance with nothing set, this yields "id=0, title=null, … source='null' …",
        // so a null source prints inside quotes and looks just like the text null; the ip field
        // behaves the same way.
        return "LivingQuestionEntity{" +
                "id=" + id +
                ", title=" + title +
                ", topic=" + topic +
                ", type=" + type +
                ", creator=" + creator +
                ", creatorType=" + creatorType +
                ", skuId=" + skuId +
                ", classType=" + classType +
                ", classId=" + classId +
                ", bbsId=" + bbsId +
                ", bbsCateId=" + bbsCateId +
                ", courseId=" + courseId +
                ", source='" + source + '\'' +
                ", lastReplyId=" + lastReplyId +
                ", lastReplyTime=" + lastReplyTime +
                ", viewNum=" + viewNum +
                ", collectNum=" + collectNum +
                ", replyNum=" + replyNum +
                ", upNum=" + upNum +
                ", sameQuesNum=" + sameQuesNum +
                ", resolveNum=" + resolveNum +
                ", top=" + top +
                ", highlight=" + highlight +
                ", ip='" + ip + '\'' +
                ", address=" + address +
                ", answerId=" + answerId +
                ", delType=" + delType +
                ", allowReply=" + allowReply +
                ", allowEdit=" + allowEdit +
                ", checkStatus=" + checkStatus +
                ", createTime=" + createTime +
                ", editor=" + editor +
                ", editorType=" + editorType +
                ", editorTime=" + editorTime +
                ", lastAnsAddQuesId=" + lastAnsAddQuesId +
                ", teacher=" + teacher +
                ", epStatus=" + epStatus +
                ", reason=" + reason +
                ", lastAddQuesId=" + lastAddQuesId +
                ", lastAddQuesTime=" + lastAddQuesTime +
                ", lastAnsId=" + lastAnsId +
                ", quesLastUpdTime=" + quesLastUpdTime +
                ", topTime=" + topTime +
                ", originalId=" + originalId +
                ", collectTime=" + collectTime +
                ", closeDate=" + closeDate +
                ", openDate=" + openDate +
                ", isPraise=" + isPraise +
                ", isCollect=" + isCollect +
                ", isResolve=" + isResolve +
                ", isSameQuestion=" + isSameQuestion +
                ", user=" + user +
                ", topicContent=" + topicContent +
                ", contents=" + contents +
                ", answer=" + answer +
                ", ansReadStatus=" + ansReadStatus +
                ", bbsStatus=" + bbsStatus +
                ", classStatus=" + classStatus +
                ", asId=" + asId +
                ", answers=" + answers +
                ", serverTime=" + serverTime +
                '}';
    }
}
