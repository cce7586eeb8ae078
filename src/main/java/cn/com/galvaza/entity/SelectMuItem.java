/*
 * Extends SelectItem with one extra boolean flag and its accessors.
 */
package cn.com.galvaza.entity;

public class SelectMuItem extends SelectItem{
	private boolean bsel;
	public boolean getBsel() {
		return bsel;
	}
	public void setBsel(boolean sel) {
		this.bsel = sel;
	}
}
