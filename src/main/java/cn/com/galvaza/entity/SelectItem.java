package cn.com.galvaza.entity;

import java.io.Serializable;

/**
 * One row of a choice list: id (row index or given value) and its text.
 */
public class SelectItem implements Serializable {
	/**
	 * A fixed version keeps serialized items readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String text;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
}
