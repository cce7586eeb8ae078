/*
 * Lists home-screen entries of two kinds, chat conversations and other typed items, each with
 * name, relative time, unread badge, icon and preview text. Message rows show an emoji-rendered
 * preview and a group or user avatar; other rows get an icon from their type code. replaceMsgItem
 * updates a conversation in place or appends it, and sort orders the entries by modified time.
 * format turns stored timestamps into today, yesterday, day-before or plain date labels.
 */
package cn.com.galvaza.adapter;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.entity.HomeTab1Item;
import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.LURLInterface;
import cn.com.galvaza.protocol.MessageStaticsListRun.ListDataItem;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;
import com.norlevel.utils.ParamsCheckUtils;
import com.norlevel.view.BadgeView;

import io.rong.imkit.emoticon.AndroidEmoji;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class HomeTab1Adapter extends MyImgAdapterBaseAbs<ListDataItem> {

	class Holder {
		public TextView title;
		public TextView date;
		public ImageView icon;
		public TextView des;
		public BadgeView badgeView;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_tab1_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.des = (TextView) convertView.findViewById(R.id.des);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			// The badge is built once per inflated row and bound to the icon, so recycled rows
			// reuse it and only its count and visibility change.
			holder.badgeView = new BadgeView(parent.getContext(), holder.icon);
			holder.date = (TextView) convertView.findViewById(R.id.date);

			holder.badgeView.setBadgePosition(BadgeView.POSITION_TOP_LEFT);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ListDataItem it = getItem(position);
		holder.title.setText(it.getName());
		holder.date.setText(format(it.getModifiedOn()));
		// Counts above 99 are capped, so 150 shows "99+". Zero or less hides any badge left on a
		// recycled row.
		if (it.getQuantity() > 0) {
			if (it.getQuantity() > 99) {
				holder.badgeView.setBadgeCount("99+");
			} else {

				holder.badgeView.setBadgeCount(it.getQuantity());
			}
			holder.badgeView.show();
		} else {
			holder.badgeView.hide();
		}
		if (it.getMsg()) {
			// An empty description clears the text a recycled row held.
			if (!ParamsCheckUtils.isNull(it.getDes())) {
				holder.des.setText(str2androidEmoji(it.getDes()));
			} else {
				holder.des.setText("");
			}
			if (it.getGroup()) {
				holder.icon.setImageResource(R.drawable.rc_default_group_portrait);
			} else {
				getAsyncAvatar(holder.icon, LURLInterface.GET_AVATAR(it.getTargetId()), it.getName());
			}
		} else {
			holder.des.setText("");
			// Non-message rows map their type code to an icon; zero or less clears the recycled one.
			int nResId = HomeTab1Item.create(it.getObjectTypeCode());
			if (nResId > 0)
				holder.icon.setImageResource(nResId);
			else
				holder.icon.setImageDrawable(null);
		}
		return convertView;
	}

	/**
	 * 替换同一会话的消息项，不存在时追加到末尾
	 */
	public void replaceMsgItem(ListDataItem it) {
		// Only message rows are matched, by target id. The first match takes the new preview, time
		// and name in place, and the method stops there.
		for (int i = 0; i < getCount(); i++) {
			ListDataItem oldit = getItem(i);
			if (oldit.getMsg() && oldit.getTargetId().equals(it.getTargetId())) {
				oldit.setDes(it.getDes());
				oldit.setModifiedOn(it.getModifiedOn());
				oldit.setName(it.getName());
				notifyDataListSetChanged();
				return;
			}
		}
		addToListBack(it);
	}

	public void sort() {
		// Uses ComparatorDate, so the ordering depends on every modifiedOn value parsing with that
		// comparator's pattern.
		super.sort(new ComparatorDate());
	}

	/**
	 * A raw Comparator that casts both arguments to ListDataItem. If either date fails to parse,
	 * the pair compares as equal and the sort decides their relative order.
	 */
	public static class ComparatorDate implements Comparator {
		SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd H:mm:ss");

		public int compare(Object obj1, Object obj2) {
			ListDataItem t1 = (ListDataItem) obj1;
			ListDataItem t2 = (ListDataItem) obj2;
			Date d1=null;
			Date d2=null;
			try {
				d1 = format.parse(t1.getModifiedOn());
				d2 = format.parse(t2.getModifiedOn());
				
			} catch (ParseException e) {
				return 0;
			}
			// 按时间倒序
			return d2.compareTo(d1);
		}
	}

	/**
	 * Unparseable input is returned unchanged, because the exception is swallowed. Worked case at
	 * 15:30:00: todayStart is 15.5 hours earlier, which is midnight. A time of 10:05 today prints
	 * "10:05". Yesterday at 22:00 falls in the prior 24-hour window and gives "昨天". Two days back
	 * gives "前天", and anything older prints yyyy-MM-dd.
	 */
	public static String format(String dateStr) {
		try {

			Date date = null;
			SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = sdf.parse(dateStr);
			long timeStamp = date.getTime();
			long curTime = System.currentTimeMillis();
			Date now = new Date(curTime);
			// 今天 00:00:00 的时间戳
			long todayStart = curTime
					- (now.getHours() * 60 * 60 * 1000 + now.getMinutes() * 60 * 1000 + now.getSeconds() * 1000);

			if (timeStamp >= todayStart) {// 今天
				sdf = new java.text.SimpleDateFormat("HH:mm");
				dateStr = sdf.format(date);
			} else if ((todayStart - 24 * 60 * 60 * 1000) <= timeStamp && timeStamp < todayStart) {// 昨天
				dateStr = "昨天";
			} else if ((todayStart - 24 * 60 * 60 * 1000 * 2) <= timeStamp && timeStamp < (todayStart - 24 * 60 * 60 * 1000)) {// 前天
				dateStr = "前天";
			} else {
				sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
				dateStr = sdf.format(new Date(timeStamp));
			}
		} catch (Exception e) {

		}
		return dateStr;
	}

	public static SpannableStringBuilder str2androidEmoji(String text) {

		// AndroidEmoji.ensure edits the builder in place, and the same builder is returned.
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		AndroidEmoji.ensure(spannable);
		return spannable;
	}

}
