/*
 * Edits a poll: a title, an open-ended list of option rows and single or multiple choice. Without
 * the "SearchChatterItem" extra, poll stays null, the form starts with two blank options and send
 * posts a new share with ChatterTypeCode "3"; with it, the poll fills the form and send posts
 * UpdatePullRun keyed by PollId. Either way a successful reply broadcasts ACTION_SHARE and closes
 * the screen.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.com.galvaza.protocol.SearchChatterRun.Poll;
import cn.com.galvaza.protocol.SearchChatterRun.PollOption;
import cn.com.galvaza.protocol.SearchChatterRun.SearchChatterItem;
import cn.com.galvaza.protocol.UpdatePullRun;
import cn.com.galvaza.protocol.UploadShareRun;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A new vote (title, options, single or multiple choice) published as a share, or, with the extra
 * "SearchChatterItem" of one's own vote, that vote edited through UpdatePullRun.
 */
public class CreateVoteAct extends HttpMyActBase {
	private EditText title;
	private ViewGroup voteLst;
	/**
	 * Null means a new vote; it picks the nav title, the starting rows and which request send
	 * builds.
	 */
	private Poll poll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String json = getIntent().getStringExtra("SearchChatterItem");
		poll = json == null ? null : JSON.parseObject(json, SearchChatterItem.class).getPoll();
		addTextNav(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		}, poll == null ? "发起投票" : "编辑投票", "发布");
		addViewFillInRoot(R.layout.act_create_vote);
		title = (EditText) findViewById(R.id.title);
		voteLst = (ViewGroup) findViewById(R.id.voteLst);
		findViewById(R.id.vote_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addOption("");
			}
		});
		if (poll == null) {
			addOption("");
			addOption("");
		} else {
			title.setText(poll.getTitle());
			for (PollOption o : poll.getOptions()) {
				addOption(o.getOption());
			}
			((RadioGroup) findViewById(R.id.radioGroup)).check("1".equals(poll.getPollType()) ? R.id.check1 : R.id.check2);
		}
	}

	private void addOption(String text) {
		// Each option is one in_vote_item row whose R.id.name box holds its text; send reads them
		// back in child order.
		View row = getLayoutInflater(R.layout.in_vote_item);
		((EditText) row.findViewById(R.id.name)).setText(text);
		voteLst.addView(row);
	}

	private void send() {
		StringBuilder options = new StringBuilder();
		for (int i = 0; i < voteLst.getChildCount(); i++) {
			String o = ((EditText) voteLst.getChildAt(i).findViewById(R.id.name)).getText().toString().trim();
			if (!o.isEmpty()) {
				// Trimmed options are joined with commas, and blank rows are skipped; rows "A", ""
				// and "B" give "A,B".
				options.append(options.length() > 0 ? "," : "").append(o);
			}
		}
		if (title.getText().toString().trim().isEmpty()) {
			showToast("请输入投票主题");
			return;
		}
		// Two or more options always produce a comma: "A" alone has none and is rejected, "A,B"
		// passes.
		if (!options.toString().contains(",")) {
			showToast("请至少填写两个选项");
			return;
		}
		// PollType "1" is single choice, "2" multiple.
		String type = ((RadioGroup) findViewById(R.id.radioGroup)).getCheckedRadioButtonId() == R.id.check1 ? "1" : "2";
		if (poll == null) {
			// A new vote goes through UploadShareRun like other shares; its keys are distinct
			// literals, so the identity map holds one entry per key.
			IdentityHashMap<String, Object> has = new IdentityHashMap<String, Object>();
			has.put("Title", title.getText().toString().trim());
			has.put("PollType", type);
			has.put("Options", options.toString());
			has.put("ChatterTypeCode", "3");
			quickHttpRequest(1, new UploadShareRun(has));
		} else {
			Map<String, Object> has = new HashMap<String, Object>();
			has.put("PollId", poll.getPollId());
			has.put("Title", title.getText().toString().trim());
			has.put("PollType", type);
			has.put("Options", options.toString());
			quickHttpRequest(1, new UpdatePullRun(has));
		}
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// The message is shown whether or not the request succeeded.
		showToast(obj.getMsg());
		if (obj.isOK()) {
			sendBroadcast(new Intent(ACTION_SHARE));
			finish();
		}
	}
}
