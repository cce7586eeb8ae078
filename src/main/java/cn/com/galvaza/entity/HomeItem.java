package cn.com.galvaza.entity;

import java.io.Serializable;

/**
 * One entry of the work tab (AppModulesRun JSON). Type "web" opens linkUrl, otherwise name picks
 * the native screen.
 */
public class HomeItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The key that AppAwaysMgrDB2 and AppMgrNeedShowDB store entries by.
	 */
	private int id;
	private String name;
	private String label;
	private String type;
	private String linkUrl;
	private String icon;
	// 点击次数 (AppAwaysMgrDB2)
	private int clickCount;
	// -1: no local drawable, the icon is loaded from the icon URL
	private int resIcon = -1;
	// checked in the icon manager
	private boolean bCheck;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public int getClickCount() {
		return clickCount;
	}
	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}
	/**
	 * Check for -1 before using this as a drawable id. -1 means the icon comes from the icon URL.
	 */
	public int getResIcon() {
		return resIcon;
	}
	public boolean getbCheck() {
		return bCheck;
	}
	/**
	 * AppAwaysMgrDB2 clears this on the copies it stores.
	 */
	public void setbCheck(boolean bCheck) {
		this.bCheck = bCheck;
	}
}
