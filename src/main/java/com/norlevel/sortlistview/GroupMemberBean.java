/*
 * Base for list entries that are grouped by a section letter. The name and directory flag come
 * lazily from the subclass hooks and are cached. The section letter and a round avatar drawable
 * are derived from them. Getters that need the name call GET_USER_NAME first, and the JSONField
 * annotations keep the derived values out of serialized output.
 */
package com.norlevel.sortlistview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.annotation.JSONField;
import com.norlevel.textdrawable.TextDrawable;
import com.norlevel.utils.ParamsCheckUtils;

import java.io.Serializable;

public abstract class GroupMemberBean implements Serializable {
	private boolean isDir = false;
	private String _UserName;
	@JSONField(serialize = false)
	private String sortLetters;

	public boolean getIsDir() {
		return isDir;
	}

	@JSONField(serialize = false)
	public String getSortLetters() {
		GET_USER_NAME();
		return sortLetters;
	}

	@JSONField(serialize = false)
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	@JSONField(serialize = false)
	private void TO_PINING(String name, boolean bDir) {
		this._UserName = name;
		this.isDir = bDir;

		if (bDir) {
			setSortLetters("*");
		} else {
			if (ParamsCheckUtils.isNull(name)) {
				setSortLetters("#");
			} else {
				String sortString = HanyuToPinyinUtils.HanyuToPinyin(name.trim())
						.substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					setSortLetters(sortString.toUpperCase());
				} else {
					setSortLetters("#");
				}
			}
		}
	}
	@JSONField(serialize = false)
	protected abstract String onGetUserName();

	@JSONField(serialize = false)
	protected abstract boolean onIsDir();

	private int msgCount = 0;

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(final int msgCount) {
		this.msgCount = msgCount;
	}

	@JSONField(serialize = false)
	public String GET_USER_NAME() {
		if (ParamsCheckUtils.isNull(_UserName)) {
			final String name = onGetUserName();
			final boolean bDir = onIsDir();
			TO_PINING(name, bDir);
		}
		return _UserName;
	}

	@JSONField(serialize = false)
	public String GET_FIRST_NAME() {
		GET_USER_NAME();
		return ParamsCheckUtils.isNull(_UserName) ? getSortLetters()
				: _UserName.substring(0, 1);
	}

	private Drawable nameDrawable = null;

	@JSONField(serialize = false)
	public Drawable GET_NAME_DRAWABLE() {
		// The drawable is built once and cached. It keeps the last two characters, so "Alice"
		// shows "ce", while a one-character name shows whole.
		if (nameDrawable == null) {
			String _name = GET_USER_NAME();
			if (ParamsCheckUtils.isNull(_name)) {
				_name = "";
			}
			if (_name.length() > 1) {
				_name = _name.substring(_name.length() - 2);
			}
			nameDrawable = TextDrawable.builder().buildRound(_name,
					Color.parseColor("#FFd6eae9"));
		}
		return nameDrawable;
	}
}
