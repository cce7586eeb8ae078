package cn.com.galvaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.LURLInterface;
import cn.com.galvaza.protocol.SearchChatterRun.Poll;
import cn.com.galvaza.protocol.SearchChatterRun.PollOption;
import cn.com.galvaza.protocol.SearchChatterRun.SearchChatterItem;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;
import com.norlevel.view.NoScrollGridView;

/**
 * Share feed rows: author, time, text, pictures, place, counts and the poll. A tap on an option
 * ticks it (single choice, PollType "1", keeps one); the vote button carries the row's item as
 * its tag to the listener.
 */
public class ShareMsgListAdapter extends MyImgAdapterBaseAbs<SearchChatterItem> {
	private Context ctx;
	private View.OnClickListener onVote;

	public ShareMsgListAdapter(Context ctx, View.OnClickListener onVote) {
		this.ctx = ctx;
		this.onVote = onVote;
	}

	static class Holder {
		ImageView photo;
		TextView Name, date, description, title, Location, b1, b2, b3;
		NoScrollGridView grid;
		MyQThumbnailAdapter pics;
		ViewGroup li, voteLst;
		View vote;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.adapter_share_item, null);
			h = new Holder();
			h.photo = (ImageView) convertView.findViewById(R.id.photo);
			h.Name = (TextView) convertView.findViewById(R.id.Name);
			h.date = (TextView) convertView.findViewById(R.id.date);
			h.description = (TextView) convertView.findViewById(R.id.description);
			h.title = (TextView) convertView.findViewById(R.id.title);
			h.Location = (TextView) convertView.findViewById(R.id.Location);
			h.b1 = (TextView) convertView.findViewById(R.id.b1_txt);
			h.b2 = (TextView) convertView.findViewById(R.id.b2_txt);
			h.b3 = (TextView) convertView.findViewById(R.id.b3_txt);
			h.grid = (NoScrollGridView) convertView.findViewById(R.id.gridview1);
			h.pics = new MyQThumbnailAdapter();
			h.grid.setAdapter(h.pics);
			h.li = (ViewGroup) convertView.findViewById(R.id.li);
			h.voteLst = (ViewGroup) convertView.findViewById(R.id.voteLst);
			h.vote = convertView.findViewById(R.id.vote_btn);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		SearchChatterItem it = getItem(position);
		h.Name.setText(it.getOwningUserName());
		h.date.setText(it.getCreatedOn());
		h.description.setText(it.getDescription());
		getAsyncAvatar(h.photo, LURLInterface.GET_AVATAR(it.getCreatedBy()), it.getOwningUserName());
		String place = it.getBuidingName() == null || it.getBuidingName().isEmpty() ? it.getLocation() : it.getBuidingName();
		h.Location.setText(place);
		h.Location.setVisibility(place == null || place.isEmpty() ? View.GONE : View.VISIBLE);
		h.pics.replaceListRef(it.getThumbnailPicUrls());
		h.grid.setVisibility(it.getImgs().isEmpty() ? View.GONE : View.VISIBLE);
		h.b1.setText("评论 " + it.getNumOfComment());
		h.b2.setText("赞 " + it.getNumOfLike());
		h.b3.setText("转发 " + it.getNumOfForward());
		bindPoll(h, it);
		return convertView;
	}

	private void bindPoll(Holder h, SearchChatterItem it) {
		final Poll poll = it.getPoll();
		h.voteLst.removeAllViews();
		if (poll == null || poll.getOptions().isEmpty()) {
			h.li.setVisibility(View.GONE);
			return;
		}
		h.li.setVisibility(View.VISIBLE);
		h.title.setText(poll.getTitle() + ("1".equals(poll.getPollType()) ? "（单选）" : "（多选）") + " " + poll.getTotalPeoples() + "人参与");
		for (final PollOption o : poll.getOptions()) {
			View row = LayoutInflater.from(ctx).inflate(R.layout.adapter_poll_item, h.voteLst, false);
			((TextView) row.findViewById(R.id.name)).setText(o.getOption());
			((TextView) row.findViewById(R.id.count)).setText(o.getPollQty() + "票");
			((ImageView) row.findViewById(R.id.tick)).setImageResource(o.getIsPolled() ? R.drawable.tick_hover : R.drawable.tick_n);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean sel = !o.getIsPolled();
					if ("1".equals(poll.getPollType())) {
						for (PollOption x : poll.getOptions()) {
							x.setIsPolled(false);
						}
					}
					o.setIsPolled(sel);
					notifyDataSetChanged();
				}
			});
			h.voteLst.addView(row);
		}
		h.vote.setTag(it);
		h.vote.setOnClickListener(onVote);
	}
}
