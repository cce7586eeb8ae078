package cn.com.galvaza.entity;

import cn.com.galvaza.oaact.R;

/**
 * Icons of the messages tab's rows, by object type code.
 */
public class HomeTab1Item {
	/** 通知: the notification list */
	public static final int TYPE_NOTIFY = 2;
	/** 任务 and 公告 */
	public static final int TYPE_TASK = 6, TYPE_NOTICE = 10;

	// type codes 1..12: 待办, 通知, 邮件, 会议, 日程, 任务, 分享, 新闻, 日志, 公告, 考勤, 报销
	private static final int[] ICONS = { R.drawable.me_remine_icon_1, R.drawable.me_remine_icon_2,
			R.drawable.me_remine_icon_3, R.drawable.me_remine_icon_4, R.drawable.me_remine_icon_5,
			R.drawable.me_remine_icon_6, R.drawable.me_remine_icon_7, R.drawable.me_remine_icon_8,
			R.drawable.me_remine_icon_9, R.drawable.me_remine_icon_10, R.drawable.me_remine_icon_11,
			R.drawable.me_remine_icon_12 };

	/**
	 * The drawable of the type, 0 for a type without icon.
	 */
	public static int create(int objectTypeCode) {
		// Codes outside 1..12 give 0. Code n uses index n-1, so TYPE_TASK 6 gives
		// me_remine_icon_6.
		return objectTypeCode >= 1 && objectTypeCode <= ICONS.length ? ICONS[objectTypeCode - 1] : 0;
	}
}
