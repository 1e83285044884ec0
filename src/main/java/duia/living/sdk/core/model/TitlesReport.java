/*
 * Holds the result of a finished paper as Gson reads it from short keys. It stores the user's
 * score or rate, the paper's average, highest score and rank, chart points, a ranking list,
 * certificate data and the paper's ids. The "OrRate" names show that one double holds either a
 * score or a correct rate, and nothing here records which. Its nested types are inner classes, not
 * static ones, so each instance belongs to an enclosing TitlesReport, and code outside must create
 * one with report.new ChartItem().
 */
package duia.living.sdk.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TitlesReport {

	@SerializedName("a")
	private double scoreOrRate; //得分
	@SerializedName("b")
	private long   finishTime; //完成时间
	@SerializedName("c")
	private double allAverageScoreOrRate; //平均分数/正确率
	@SerializedName("d")
	private int    allRank; //排名
	/**
	 * The field name starts with a capital letter, but Gson binds it by the key "e", so the
	 * spelling does not affect parsing. The getter and setter still expose it as
	 * allAverageUseTime.
	 */
	@SerializedName("e")
	private long   AllAverageUseTime; //平均用时
	@SerializedName("f")
	private double allHighScore;//最高分数
	/**
	 * This is a String, not a number, because it holds either a count of attempts or a topic name.
	 */
	@SerializedName("g")
	private String numberPeopleOrTopicName; //练习人次/题目个数
	@SerializedName("h")
	private UserScoreInfo userScoreInfo;
	/**
	 * Stays null when key "as" is missing from the JSON. A caller that loops over the chart data
	 * must check for null first.
	 */
	@SerializedName("as")
	private ArrayList<ChartItem> ChartData;
	@SerializedName("bs")
	private ArrayList<RankItem>  rankList;
	@SerializedName("l")
	private String submitTime; //交卷时间
	@SerializedName("i")
	private String certificateName; //证书名称
	/**
	 * Kept as a long, so a certificate number with leading zeros would lose them.
	 */
	@SerializedName("j")
	private long   certificateCode; //证书编号；
	@SerializedName("m")
	private String userPaperId; //用户试卷id
	@SerializedName("r")
	private String paperName; //试卷名称
	@SerializedName("s")
	private String paperId;

	public double getScoreOrRate() {
		return scoreOrRate;
	}

	public void setScoreOrRate(double scoreOrRate) {
		this.scoreOrRate = scoreOrRate;
	}

	public long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

	public double getAllAverageScoreOrRate() {
		return allAverageScoreOrRate;
	}

	public void setAllAverageScoreOrRate(double allAverageScoreOrRate) {
		this.allAverageScoreOrRate = allAverageScoreOrRate;
	}

	public int getAllRank() {
		return allRank;
	}

	public void setAllRank(int allRank) {
		this.allRank = allRank;
	}

	public long getAllAverageUseTime() {
		return AllAverageUseTime;
	}

	public void setAllAverageUseTime(long allAverageUseTime) {
		AllAverageUseTime = allAverageUseTime;
	}

	public double getAllHighScore() {
		return allHighScore;
	}

	public void setAllHighScore(double allHighScore) {
		this.allHighScore = allHighScore;
	}

	public String getNumberPeopleOrTopicName() {
		return numberPeopleOrTopicName;
	}

	public void setNumberPeopleOrTopicName(String numberPeopleOrTopicName) {
		this.numberPeopleOrTopicName = numberPeopleOrTopicName;
	}

	public UserScoreInfo getUserScoreInfo() {
		return userScoreInfo;
	}

	public void setUserScoreInfo(UserScoreInfo userScoreInfo) {
		this.userScoreInfo = userScoreInfo;
	}

	public ArrayList<ChartItem> getChartData() {
		return ChartData;
	}

	public void setChartData(ArrayList<ChartItem> chartData) {
		ChartData = chartData;
	}

	public ArrayList<RankItem> getRankList() {
		return rankList;
	}

	public void setRankList(ArrayList<RankItem> rankList) {
		this.rankList = rankList;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getCertificateName() {
		return certificateName;
	}

	public void setCertificateName(String certificateName) {
		this.certificateName = certificateName;
	}

	public long getCertificateCode() {
		return certificateCode;
	}

	public void setCertificateCode(long certificateCode) {
		this.certificateCode = certificateCode;
	}

	public String getUserPaperId() {
		return userPaperId;
	}

	public void setUserPaperId(String userPaperId) {
		this.userPaperId = userPaperId;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	/**
	 * The fields use JSON keys "c", "a", "b", "d" in declaration order. Rank is a String here,
	 * although RankItem keeps rank as an int.
	 */
	private class UserScoreInfo {
		@SerializedName("c")
		private double achievement; //分数/正确率
		@SerializedName("a")
		private String rank; //排名
		@SerializedName("b")
		private String nickName; //昵称
		@SerializedName("d")
		private long   userTime; //用时

		public String getRank() {
			return rank;
		}

		public void setRank(String rank) {
			this.rank = rank;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public double getAchievement() {
			return achievement;
		}

		public void setAchievement(double achievement) {
			this.achievement = achievement;
		}

		public long getUserTime() {
			return userTime;
		}

		public void setUserTime(long userTime) {
			this.userTime = userTime;
		}
	}

	/**
	 * One chart point holding a time used and the score or rate reached in it. It is the only
	 * public nested type, so it is the one callers outside can name.
	 */
	public class ChartItem {
		@SerializedName("b")
		private long   useTime; //时间
		@SerializedName("a")
		private double rightRateOrScore; //得分，率

		public double getRightRateOrScore() {
			return rightRateOrScore;
		}

		public void setRightRateOrScore(double rightRateOrScore) {
			this.rightRateOrScore = rightRateOrScore;
		}

		public long getUseTime() {
			return useTime;
		}

		public void setUseTime(long useTime) {
			this.useTime = useTime;
		}
	}

	/**
	 * One row of the ranking list. Its keys "a" to "d" map rank, nickname, score and time used in
	 * declaration order.
	 */
	private class RankItem {
		@SerializedName("a")
		private int    rank; //排名
		@SerializedName("b")
		private String nickName; //昵称
		@SerializedName("c")
		private double score; //分数/正确率
		@SerializedName("d")
		private long   useTime; //用时

		public int getRank() {
			return rank;
		}

		public void setRank(int rank) {
			this.rank = rank;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public double getScore() {
			return score;
		}

		public void setScore(double score) {
			this.score = score;
		}

		public long getUseTime() {
			return useTime;
		}

		public void setUseTime(long useTime) {
			this.useTime = useTime;
		}
	}

	/**
	 * The paperId accessors sit after the nested classes, but they belong to TitlesReport and use
	 * key "s".
	 */
	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}
}
