/*
 * Plain holder for share settings (ids, title, content, links and a type name), filled and read
 * only through its setters and getters. It has no Gson annotations and is not Serializable, unlike
 * the other models here. Its one piece of logic is toString, which prints every field for logging.
 */
package duia.living.sdk.core.model;

public class ShareContentEntity {
	private int    id;
	private int    appId;
	private int skuId;
	private int shareTypeId;           // 分享来源
	private String txTitle;          // 标题
	private String txContent;        // 内容
	private String txLink;
	private String txUrl;              // url
	private String weiboLink;
	private String weiboContent;//微博内容
	private String shareTypeName;//类型名称

	/**
	 * Stored as an int, not a boolean; the values it can take are not defined here.
	 */
	private int userOriLink;

	/**
	 * Explicit empty constructor: all ints start at 0 and all strings at null until set.
	 */
	public ShareContentEntity() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getSkuId() {
		return skuId;
	}

	public void setSkuId(int skuId) {
		this.skuId = skuId;
	}

	public int getShareTypeId() {
		return shareTypeId;
	}

	public void setShareTypeId(int shareTypeId) {
		this.shareTypeId = shareTypeId;
	}

	public String getTxTitle() {
		return txTitle;
	}

	public void setTxTitle(String txTitle) {
		this.txTitle = txTitle;
	}

	public String getTxContent() {
		return txContent;
	}

	public void setTxContent(String txContent) {
		this.txContent = txContent;
	}

	public String getTxLink() {
		return txLink;
	}

	public void setTxLink(String txLink) {
		this.txLink = txLink;
	}

	public String getTxUrl() {
		return txUrl;
	}

	public void setTxUrl(String txUrl) {
		this.txUrl = txUrl;
	}

	public String getWeiboLink() {
		return weiboLink;
	}

	public void setWeiboLink(String weiboLink) {
		this.weiboLink = weiboLink;
	}

	public String getWeiboContent() {
		return weiboContent;
	}

	public void setWeiboContent(String weiboContent) {
		this.weiboContent = weiboContent;
	}

	public String getShareTypeName() {
		return shareTypeName;
	}

	public void setShareTypeName(String shareTypeName) {
		this.shareTypeName = shareTypeName;
	}

	public int getUserOriLink() {
		return userOriLink;
	}

	public void setUserOriLink(int userOriLink) {
		this.userOriLink = userOriLink;
	}

	@Override
	public String toString() {
		// All twelve fields are printed in declaration order, with strings wrapped in single
		// quotes. A null string prints as 'null', so id=3 with no title gives
		// "ShareContentEntity{id=3, appId=0, ..., txTitle='null', ...}", which looks the same as
		// the literal text "null".
		return "ShareContentEntity{" +
				"id=" + id +
				", appId=" + appId +
				", skuId=" + skuId +
				", shareTypeId=" + shareTypeId +
				", txTitle='" + txTitle + '\'' +
				", txContent='" + txContent + '\'' +
				", txLink='" + txLink + '\'' +
				", txUrl='" + txUrl + '\'' +
				", weiboLink='" + weiboLink + '\'' +
				", weiboContent='" + weiboContent + '\'' +
				", shareTypeName='" + shareTypeName + '\'' +
				", userOriLink=" + userOriLink +
				'}';
	}
}
