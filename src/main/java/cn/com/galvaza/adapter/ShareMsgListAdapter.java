/*
 * Binds each post's author, time, text, place, thumbnails, comment, like and forward counts, and
 * its poll into a recycled row held by a view holder. Poll option rows are rebuilt on every bind.
 * A tap on an option changes the option objects in the model and refreshes the whole list, so the
 * ticks are always drawn from those flags. The vote button sends the post to the listener given by
 * the screen, through the button's tag.
 */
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
	/**
	 * Used to inflate both the post rows and the poll option rows.
	 */
	private Context ctx;
	/**
	 * One listener for every row. It finds its post through the vote button's tag.
	 */
	private View.OnClickListener onVote;

	public ShareMsgListAdapter(Context ctx, View.OnClickListener onVote) {
		this.ctx = ctx;
		this.onVote = onVote;
	}

	/**
	 * Views found once when a row is inflated and kept as that row's tag. Each holder owns its own
	 * thumbnail adapter.
	 */
	static class Holder {
		ImageView photo;
		TextView Name, date, description, title, Location, commentCount, likeCount, forwardCount;
		NoScrollGridView grid;
		MyQThumbnailAdapter pics;
		ViewGroup li, voteLst;
		View vote;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only a newly inflated row pays for the lookups. A reused row takes its holder back from
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.adapter_share_item, null);
			holder = new Holder();
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.Name = (TextView) convertView.findViewById(R.id.Name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.description = (TextView) convertView.findViewById(R.id.description);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.Location = (TextView) convertView.findViewById(R.id.Location);
			holder.commentCount = (TextView) convertView.findViewById(R.id.b1_txt);
			holder.likeCount = (TextView) convertView.findViewById(R.id.b2_txt);
			holder.forwardCount = (TextView) convertView.findViewById(R.id.b3_txt);
			holder.grid = (NoScrollGridView) convertView.findViewById(R.id.gridview1);
			// The grid keeps this adapter for the row's whole life. Each bind only swaps its list
			// of thumbnail URLs.
			holder.pics = new MyQThumbnailAdapter();
			holder.grid.setAdapter(holder.pics);
			holder.li = (ViewGroup) convertView.findViewById(R.id.li);
			holder.voteLst = (ViewGroup) convertView.findViewById(R.id.voteLst);
			holder.vote = convertView.findViewById(R.id.vote_btn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		SearchChatterItem it = getItem(position);
		holder.Name.setText(it.getOwningUserName());
		holder.date.setText(it.getCreatedOn());
		holder.description.setText(it.getDescription());
		getAsyncAvatar(holder.photo, LURLInterface.GET_AVATAR(it.getCreatedBy()), it.getOwningUserName());
		String place = it.getBuidingName() == null || it.getBuidingName().isEmpty() ? it.getLocation() : it.getBuidingName();
		holder.Location.setText(place);
		holder.Location.setVisibility(place == null || place.isEmpty() ? View.GONE : View.VISIBLE);
		holder.pics.replaceListRef(it.getThumbnailPicUrls());
		holder.grid.setVisibility(it.getImgs().isEmpty() ? View.GONE : View.VISIBLE);
		holder.commentCount.setText("评论 " + it.getNumOfComment());
		holder.likeCount.setText("赞 " + it.getNumOfLike());
		holder.forwardCount.setText("转发 " + it.getNumOfForward());
		bindPoll(holder, it);
		return convertView;
	}

	/**
	 * Rebuilds the poll block for one post, or hides it when the post has no poll or the poll has
	 * no options.
	 */
	private void bindPoll(Holder holder, SearchChatterItem it) {
		final Poll poll = it.getPoll();
		// A recycled row may still hold option rows from its last post, so they are cleared before
		// anything else, even when the block is about to be hidden.
		holder.voteLst.removeAllViews();
		if (poll == null || poll.getOptions().isEmpty()) {
			holder.li.setVisibility(View.GONE);
			return;
		}
		holder.li.setVisibility(View.VISIBLE);
		// A poll type of "1" adds the single-choice mark; any other value adds the multiple-choice
		// mark. The number of people taking part comes last.
		holder.title.setText(poll.getTitle() + ("1".equals(poll.getPollType()) ? "（单选）" : "（多选）") + " " + poll.getTotalPeoples() + "人参与");
		for (final PollOption option : poll.getOptions()) {
			View row = LayoutInflater.from(ctx).inflate(R.layout.adapter_poll_item, holder.voteLst, false);
			((TextView) row.findViewById(R.id.name)).setText(option.getOption());
			((TextView) row.findViewById(R.id.count)).setText(option.getPollQty() + "票");
			((ImageView) row.findViewById(R.id.tick)).setImageResource(option.getIsPolled() ? R.drawable.tick_hover : R.drawable.tick_n);
			// For single choice, every option is cleared first and then the tapped one takes the
			// opposite of its old state. With A ticked, a tap on B leaves only B ticked, and a tap
			// on A leaves nothing ticked. For multiple choice, only the tapped option flips.
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean sel = !option.getIsPolled();
					if ("1".equals(poll.getPollType())) {
						for (PollOption each : poll.getOptions()) {
							each.setIsPolled(false);
						}
					}
					option.setIsPolled(sel);
					// The view is not changed here. The list is redrawn from the changed
					// PollOption flags.
					notifyDataSetChanged();
				}
			});
			holder.voteLst.addView(row);
		}
		// The tag and the listener are set only for posts with a poll, so the listener gets the
		// post whose option flags were just changed.
		holder.vote.setTag(it);
		holder.vote.setOnClickListener(onVote);
	}
}
