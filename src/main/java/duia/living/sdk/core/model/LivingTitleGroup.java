/*
 * Groups several questions under one id, type, name and rules text, read by Gson from short keys.
 * The questions sit in titles as LivingTitle objects, so a group carries each question's full
 * data.
 */
package duia.living.sdk.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("ALL")
public class LivingTitleGroup implements Serializable {

	@SerializedName("a")
	private int    titleGroupId;
	@SerializedName("b")
	private int    titleGroupType;
	@SerializedName("c")
	private String titleGroupName;
	@SerializedName("d")
	private String titleGroupRules;
	/**
	 * Stays null when key "as" is absent. Because the list holds LivingTitle objects, a group
	 * serializes along with every nested question.
	 */
	@SerializedName("as")
	private List<LivingTitle> titles;

	public int getTitleGroupId() {
		return titleGroupId;
	}

	public void setTitleGroupId(int titleGroupId) {
		this.titleGroupId = titleGroupId;
	}

	public int getTitleGroupType() {
		return titleGroupType;
	}

	public void setTitleGroupType(int titleGroupType) {
		this.titleGroupType = titleGroupType;
	}

	public String getTitleGroupName() {
		return titleGroupName;
	}

	public void setTitleGroupName(String titleGroupName) {
		this.titleGroupName = titleGroupName;
	}

	public String getTitleGroupRules() {
		return titleGroupRules;
	}

	public void setTitleGroupRules(String titleGroupRules) {
		this.titleGroupRules = titleGroupRules;
	}

	public List<LivingTitle> getTitles() {
		return titles;
	}

	public void setTitles(List<LivingTitle> titles) {
		this.titles = titles;
	}
}
