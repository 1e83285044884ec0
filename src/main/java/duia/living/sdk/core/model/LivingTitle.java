/*
 * Holds one question as Gson reads it from JSON, with each annotated field bound to a short key
 * through @SerializedName. Every type here is Serializable, so a whole question can also be passed
 * through Java serialization. Text fields carry the prompt and its audio, video and written
 * explanations. List fields carry options, correct and user answers, grouped answers, points and
 * paragraph options, each as a static nested type declared below. A question can hold more
 * questions of the same type in dataTitles, so one object may be a tree. Only getTitleDes and
 * Answer.getAnswer change what they return.
 */
package duia.living.sdk.core.model;

import com.google.gson.annotations.SerializedName;

import duia.living.sdk.core.utils.ToolUtils;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("ALL")
public class LivingTitle implements Serializable {
	/**
	 * Each key must be unique within this class, because Gson refuses a class that declares two
	 * fields with the same JSON name; a new field needs an unused key.
	 */
	@SerializedName("a")
	private int titleId;
	@SerializedName("b")
	private String titleDes;
	@SerializedName("f")
	private String titleAudioAnalyze;
	@SerializedName("c")
	private String titleAudioDes;
	@SerializedName("g")
	private String titleVideoAnalyze;
	@SerializedName("d")
	private String titleVideoDes;
	@SerializedName("e")
	private String titleAnalyze;
	/**
	 * The class has an implicit no-argument constructor, which Gson uses, so this -1 stays when
	 * key "h" is missing from the JSON, and only keys that are present overwrite it.
	 */
	@SerializedName("h")
	private int    titleState    = -1;
	/**
	 * -9999 marks a score that was never sent, so a caller can tell it apart from a real 0: JSON
	 * without "i" leaves -9999, while "i":0 gives 0.
	 */
	@SerializedName("i")
	private double userScore     = -9999;
	@SerializedName("j")
	private int    titleTemplate;
	@SerializedName("k")
	private double titleScore;
	@SerializedName("q")
	private int    collect;
	@SerializedName("r")
	private int    sign;
	@SerializedName("s")
	private String allRightRate;
	@SerializedName("t")
	private String rightRate;
	@SerializedName("u")
	private int    exerciseCount;
	@SerializedName("w")
	private String titleTypeName;
	/**
	 * The two-letter keys "as" to "hs" hold JSON arrays; any of these lists stays null when its
	 * key is absent.
	 */
	@SerializedName("as")
	private List<Option> options;
	@SerializedName("bs")
	private List<Answer> rightAnswers;
	@SerializedName("cs")
	private List<FenluGroup> rightFenluAnswers;

	@SerializedName("ds")
	private List<Answer> userAnswers;
	@SerializedName("es")
	private List<FenluGroup> userFenluAnswers;
	/**
	 * Items have this same class, including their own dataTitles, so the depth of the tree is set
	 * only by the data, and Java serialization walks it recursively.
	 */
	@SerializedName("fs")
	private List<LivingTitle> dataTitles;
	@SerializedName("gs")
	private List<Point> points;
	@SerializedName("hs")
	private List<ParagraphOption> paragraphOptions;
	@SerializedName("n")
	private int falsePeople;
	@SerializedName("m")
	private int truePeople;
	private int     currentProgress;
	private int     totalTime;
	@SerializedName("type")
	private int     questionType;
	@SerializedName("useranswerid")
	private String  userAnswerId;
	private boolean isShowJiexi;//是否展示文字解析

	public int getTitleId() {
		return titleId;
	}

	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}

	/**
	 * The getter passes the stored text through ToolUtils.removeOuterPTag while the setter stores
	 * its argument as given. Gson and Java serialization read the field itself, so they see the
	 * unprocessed value.
	 */
	public String getTitleDes() {
		return ToolUtils.removeOuterPTag(titleDes);
	}

	public void setTitleDes(String titleDes) {
		this.titleDes = titleDes;
	}

	public String getTitleAudioDes() {
		return titleAudioDes;
	}

	public void setTitleAudioDes(String titleAudioDes) {
		this.titleAudioDes = titleAudioDes;
	}

	public String getTitleVideoDes() {
		return titleVideoDes;
	}

	public void setTitleVideoDes(String titleVideoDes) {
		this.titleVideoDes = titleVideoDes;
	}

	public String getTitleAnalyze() {
		return titleAnalyze;
	}

	public void setTitleAnalyze(String titleAnalyze) {
		this.titleAnalyze = titleAnalyze;
	}

	public String getTitleAudioAnalyze() {
		return titleAudioAnalyze;
	}

	public void setTitleAudioAnalyze(String titleAudioAnalyze) {
		this.titleAudioAnalyze = titleAudioAnalyze;
	}

	public String getTitleVideoAnalyze() {
		return titleVideoAnalyze;
	}

	public void setTitleVideoAnalyze(String titleVideoAnalyze) {
		this.titleVideoAnalyze = titleVideoAnalyze;
	}

	public int getTitleState() {
		return titleState;
	}

	public void setTitleState(int titleState) {
		this.titleState = titleState;
	}

	public double getUserScore() {
		return userScore;
	}

	public void setUserScore(double userScore) {
		this.userScore = userScore;
	}

	public int getTitleTemplate() {
		return titleTemplate;
	}

	public void setTitleTemplate(int titleTemplate) {
		this.titleTemplate = titleTemplate;
	}

	public double getTitleScore() {
		return titleScore;
	}

	public void setTitleScore(double titleScore) {
		this.titleScore = titleScore;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public int getSign() {
		return sign;
	}

	public void setSign(int sign) {
		this.sign = sign;
	}

	public String getAllRightRate() {
		return allRightRate;
	}

	public void setAllRightRate(String allRightRate) {
		this.allRightRate = allRightRate;
	}

	public String getRightRate() {
		return rightRate;
	}

	public void setRightRate(String rightRate) {
		this.rightRate = rightRate;
	}

	public int getExerciseCount() {

		return exerciseCount;
	}

	public void setExerciseCount(int exerciseCount) {
		this.exerciseCount = exerciseCount;
	}

	public String getTitleTypeName() {
		return titleTypeName;
	}

	public void setTitleTypeName(String titleTypeName) {
		this.titleTypeName = titleTypeName;
	}

	/**
	 * The getters for these lists hand back the stored list itself, so changes a caller makes to
	 * it show up in this object.
	 */
	public List<Option> getOptions() {
		return options;
	}

	public void setOptions(List<Option> options) {
		this.options = options;
	}

	public List<Answer> getRightAnswers() {
		return rightAnswers;
	}

	public void setRightAnswers(List<Answer> rightAnswers) {
		this.rightAnswers = rightAnswers;
	}

	public List<FenluGroup> getRightFenluAnswers() {
		return rightFenluAnswers;
	}

	public void setRightFenluAnswers(List<FenluGroup> rightFenluAnswers) {
		this.rightFenluAnswers = rightFenluAnswers;
	}

	public List<Answer> getUserAnswers() {
		return userAnswers;
	}

	public void setUserAnswers(List<Answer> userAnswers) {
		this.userAnswers = userAnswers;
	}

	public List<FenluGroup> getUserFenluAnswers() {
		return userFenluAnswers;
	}

	public void setUserFenluAnswers(List<FenluGroup> userFenluAnswers) {
		this.userFenluAnswers = userFenluAnswers;
	}

	public List<LivingTitle> getDataTitles() {
		return dataTitles;
	}

	public void setDataTitles(List<LivingTitle> dataTitles) {
		this.dataTitles = dataTitles;
	}

	public List<Point> getPoints() {
		return points;
	}

	public void setPoints(List<Point> points) {
		this.points = points;
	}

	public List<ParagraphOption> getParagraphOptions() {
		return paragraphOptions;
	}

	public void setParagraphOptions(List<ParagraphOption> paragraphOptions) {
		this.paragraphOptions = paragraphOptions;
	}

	public boolean isShowJiexi() {
		return isShowJiexi;
	}

	public void setShowJiexi(boolean showJiexi) {
		isShowJiexi = showJiexi;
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

	public int getQuestionType() {
		return questionType;
	}

	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}

	public String getUserAnswerId() {
		return userAnswerId;
	}

	public void setUserAnswerId(String userAnswerId) {
		this.userAnswerId = userAnswerId;
	}

	public int getTruePeople() {
		return truePeople;
	}

	public void setTruePeople(int truePeople) {
		this.truePeople = truePeople;
	}

	public int getFalsePeople() {
		return falsePeople;
	}

	public void setFalsePeople(int falsePeople) {
		this.falsePeople = falsePeople;
	}

	/**
	 * Keys in nested classes are scoped to their own class, so "a" here does not clash with
	 * titleId's "a" in the outer class.
	 */
	public static class Option implements Serializable {
		@SerializedName("a")
		private int    optionId;
		@SerializedName("b")
		private String optionDes;
		@SerializedName("c")
		private int    fallibility;

		public int getOptionId() {
			return optionId;
		}

		public void setOptionId(int optionId) {
			this.optionId = optionId;
		}

		public String getOptionDes() {
			return optionDes;
		}

		public void setOptionDes(String optionDes) {
			this.optionDes = optionDes;
		}

		public int getFallibility() {
			return fallibility;
		}

		public void setFallibility(int fallibility) {
			this.fallibility = fallibility;
		}
	}

	/**
	 * The answer text is kept as a single string, one per list entry, in both rightAnswers and
	 * userAnswers.
	 */
	public static class Answer implements Serializable {
		@SerializedName("a")
		private String answer;

		public String getAnswer() {
			// A missing answer comes back as an empty string, so callers can compare or
			// concatenate without a null check; the field itself may still be null.
			return answer == null ? "" : answer;
		}

		public void setAnswer(String answer) {
			this.answer = answer;
		}
	}

	/**
	 * Holds one group id with its own list of FenluAnswer entries, used for both the correct and
	 * the user-side grouped answers.
	 */
	public static class FenluGroup implements Serializable {
		@SerializedName("a")
		private int             groupId;
		@SerializedName("as")
		private List<FenluAnswer> fenluAnswers;

		public int getGroupId() {
			return groupId;
		}

		public void setGroupId(int groupId) {
			this.groupId = groupId;
		}

		public List<FenluAnswer> getFenluAnswers() {
			return fenluAnswers;
		}

		public void setFenluAnswers(List<FenluAnswer> fenluAnswers) {
			this.fenluAnswers = fenluAnswers;
		}
	}

	public static class FenluAnswer implements Serializable {
		@SerializedName("a")
		private int    fenluAnswerId;
		@SerializedName("b")
		private String fenluAnswerType;
		@SerializedName("c")
		private String fenluAnswerSubject;
		/**
		 * Same sentinel as userScore: -9999 survives when key "d" is absent, so an unsent amount
		 * is not mistaken for 0.
		 */
		@SerializedName("d")
		private double fenluAnswerMoney = -9999;

		public int getFenluAnswerId() {
			return fenluAnswerId;
		}

		public void setFenluAnswerId(int fenluAnswerId) {
			this.fenluAnswerId = fenluAnswerId;
		}

		public String getFenluAnswerType() {
			return fenluAnswerType;
		}

		public void setFenluAnswerType(String fenluAnswerType) {
			this.fenluAnswerType = fenluAnswerType;
		}

		public String getFenluAnswerSubject() {
			return fenluAnswerSubject;
		}

		public void setFenluAnswerSubject(String fenluAnswerSubject) {
			this.fenluAnswerSubject = fenluAnswerSubject;
		}

		public double getFenluAnswerMoney() {
			return fenluAnswerMoney;
		}

		public void setFenluAnswerMoney(double fenluAnswerMoney) {
			this.fenluAnswerMoney = fenluAnswerMoney;
		}
	}

	/**
	 * Pairs a name with an integer type under keys "a" and "b"; the meaning of the type values is
	 * not fixed here.
	 */
	public static class Point implements Serializable {
		@SerializedName("a")
		private String pointName;
		@SerializedName("b")
		private int pointType;

		public String getPointName() {
			return pointName;
		}

		public void setPointName(String pointName) {
			this.pointName = pointName;
		}

		public int getPointType() {
			return pointType;
		}

		public void setPointType(int pointType) {
			this.pointType = pointType;
		}
	}

	/**
	 * Wraps one string under key "a", so each paragraph option in the JSON is an object, not a
	 * bare string.
	 */
	public static class ParagraphOption implements Serializable {
		@SerializedName("a")
		private String paragraphOption;

		public String getParagraphOption() {
			return paragraphOption;
		}

		public void setParagraphOption(String paragraphOption) {
			this.paragraphOption = paragraphOption;
		}
	}
}
