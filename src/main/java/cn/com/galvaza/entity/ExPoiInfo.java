package cn.com.galvaza.entity;

import com.baidu.mapapi.search.core.PoiInfo;

/**
 * A nearby place with its selected flag and its distance to the current position (metres).
 */
public class ExPoiInfo extends PoiInfo {
	private boolean select;
	/**
	 * The distance to the current position in metres.
	 */
	private double size;

	public boolean getSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
	public double getSize() {
		return size;
	}
	public void setSize(double size) {
		this.size = size;
	}
}
