/*
 * Shows one meeting on three pages chosen by a radio group, and loads its comments, agenda items
 * and people when it opens. Each action sends a request whose success handler updates the page in
 * place: a new comment reloads the comment list, a new item is appended, and an invitation reloads
 * the people. The people page has its own radio group for invited or signed-in, and the checked
 * button's id travels with the request so that its label shows the loaded count. Opening the
 * editor finishes this screen.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.galvaza.adapter.DefCommentAdapter;
import cn.com.galvaza.adapter.MeetingItemAdapter;
import cn.com.galvaza.adapter.MeetingPeoplesAdapter;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.MeetingCommentAddRun;
import cn.com.galvaza.protocol.MeetingDetailCommentsRun;
import cn.com.galvaza.protocol.MeetingItemAddRun;
import cn.com.galvaza.protocol.MeetingItemRun;
import cn.com.galvaza.protocol.MeetingPeoplesInviteRun;
import cn.com.galvaza.protocol.MeetingRecListRun.MeetingRecListItem;
import cn.com.galvaza.protocol.PeoplesListRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.utils.ParamsCheckUtils;

/**
 * The meeting of extras "MeetingRecListItem" and "ID" on three pages: the meeting with its comments
 * and the sign-in scan, its agenda items, its people (invited / signed in, invite more). Its
 * creator edits it from "编辑".
 */
public class MeetingDetailAct extends HttpMyActBase implements OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * HTTP request ids; ID_SEL_PERSON is the activity request code for the person picker.
	 */
	private static final int ID_COMMENTS = 1, ID_COMMENT_ADD = 2, ID_ITEMS = 3, ID_ITEM_ADD = 4, ID_PEOPLE = 5, ID_INVITE = 6;
	private static final int ID_SEL_PERSON = 20;
	private final DefCommentAdapter comments = new DefCommentAdapter();
	private final MeetingItemAdapter items = new MeetingItemAdapter();
	private final MeetingPeoplesAdapter people = new MeetingPeoplesAdapter();
	private MeetingRecListItem meeting;
	private String id;
	private EditText comment, name, description;
	private RadioGroup peopleTabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The meeting fills the header and decides whether the edit button appears; "ID" keys
		// every request.
		meeting = (MeetingRecListItem) getIntent().getSerializableExtra("MeetingRecListItem");
		id = getIntent().getStringExtra("ID");
		// Only the owner gets the "编辑" button; because this activity is its listener, a click on
		// it falls to onClick's default branch.
		if (DataInstance.getInstance().getUserBody().getUserid().equals(meeting.getOwningUser())) {
			addTextNav(this, "会议详情", "编辑");
		} else {
			addTextNav("会议详情");
		}
		addViewFillInRoot(R.layout.act_meeting_detail);
		((TextView) findViewById(R.id.subject)).setText(meeting.getName());
		((TextView) findViewById(R.id.time)).setText(meeting.getScheduledStart() + " - " + meeting.getScheduledEnd2HM());
		((TextView) findViewById(R.id.address)).setText(meeting.getLocation());
		((TextView) findViewById(R.id.description)).setText(meeting.getMeetingContent());
		((RadioButton) findViewById(R.id.t3tab1)).setText("已邀请 " + meeting.getInviteQty());
		((RadioButton) findViewById(R.id.t3tab2)).setText("已签到 " + meeting.getJoinQty());
		((ListView) findViewById(R.id.scrollListView)).setAdapter(comments);
		((ListView) findViewById(R.id.t2refreshListView)).setAdapter(items);
		((ListView) findViewById(R.id.t3refreshListView1)).setAdapter(people);
		comment = (EditText) findViewById(R.id.comment);
		name = (EditText) findViewById(R.id.Name);
		description = (EditText) findViewById(R.id.des);
		for (int v : new int[] { R.id.sendBtn, R.id.btnAdd, R.id.selBtn, R.id.submit_btn }) {
			findViewById(v).setOnClickListener(this);
		}
		((RadioGroup) findViewById(R.id.radiogroup)).setOnCheckedChangeListener(this);
		peopleTabs = (RadioGroup) findViewById(R.id.t3radiogroup);
		peopleTabs.setOnCheckedChangeListener(this);
		quickHttpRequest(ID_COMMENTS, new MeetingDetailCommentsRun(id, 1, ""));
		quickHttpRequest(ID_ITEMS, new MeetingItemRun(id));
		loadPeople();
	}

	private void loadPeople() {
		int tab = peopleTabs.getCheckedRadioButtonId();
		// "2" asks for the signed-in people and "1" for the invited, and "1" is also sent when no
		// button is checked. The checked id goes along as requestObj.
		quickHttpRequest(ID_PEOPLE, new PeoplesListRun(tab == R.id.t3tab2 ? "2" : "1", id), tab);
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both groups report here: the people tabs reload their list, and the page group shows one
		// of its three views.
		if (group == peopleTabs) {
			loadPeople();
			return;
		}
		findViewById(R.id.tabv1).setVisibility(checkedId == R.id.tab1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.tabv2).setVisibility(checkedId == R.id.tab2 ? View.VISIBLE : View.GONE);
		findViewById(R.id.tabv3).setVisibility(checkedId == R.id.tab3 ? View.VISIBLE : View.GONE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendBtn:
			if (ParamsCheckUtils.isNull(comment.getText().toString().trim())) {
				showToast("请输入评论内容");
			} else {
				quickHttpRequest(ID_COMMENT_ADD, new MeetingCommentAddRun(id, "", comment.getText().toString().trim()));
			}
			break;
		case R.id.btnAdd:
			// Name and description are not checked, so empty values are sent as they are.
			quickHttpRequest(ID_ITEM_ADD, new MeetingItemAddRun(id, name.getText().toString().trim(), description.getText().toString().trim()));
			break;
		case R.id.selBtn:
			// The shared list is cleared so that only the people picked now are invited.
			DataInstance.getInstance().getUnitandaddressItemList().clear();
			startActivityForResult(new Intent(this, SelectPersonAct.class), ID_SEL_PERSON);
			break;
		case R.id.submit_btn:
			startActivity(new Intent(this, CaptureAct.class).putExtra("ID", id));
			break;
		default: {
			// The nav "编辑" button lands here. This screen finishes, so after saving the user
			// returns to the screen below rather than to these now stale details.
			Intent intent = new Intent(this, MeetingCreateAct.class);
			intent.putExtra("MeetingRecListItem", meeting);
			startActivity(intent);
			finish();
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ids is what the picker left in the shared list; nothing is sent on cancel or when the
		// pick is empty.
		String ids = DataInstance.getInstance().toUnitandaddressItemMenberList();
		if (requestCode == ID_SEL_PERSON && resultCode == RESULT_OK && !ParamsCheckUtils.isNull(ids)) {
			quickHttpRequest(ID_INVITE, new MeetingPeoplesInviteRun(id, ids));
		}
	}

	@Override
	protected void onHttpResult(int rid, HttpResultBeanBase obj, Object requestObj) {
		if (!obj.isOK()) {
			super.onHttpResult(rid, obj, requestObj);
		} else if (rid == ID_COMMENTS) {
			comments.replaceListRef(((MeetingDetailCommentsRun.MeetingDetailCommentsResultBean) obj).getListData());
		} else if (rid == ID_COMMENT_ADD) {
			comment.setText("");
			// The list reloads from page 1 so the new comment shows.
			quickHttpRequest(ID_COMMENTS, new MeetingDetailCommentsRun(id, 1, ""));
		} else if (rid == ID_ITEMS) {
			items.replaceListRef(((MeetingItemRun.MeetingItemResultBean) obj).getData());
		} else if (rid == ID_ITEM_ADD) {
			name.setText("");
			description.setText("");
			// The saved item comes back in the result and is appended without reloading the list.
			items.addToListBack(((MeetingItemAddRun.MeetingItemResultBean) obj).getData());
		} else if (rid == ID_PEOPLE) {
			people.replaceListRef(((PeoplesListRun.PeoplesListResultBean) obj).getListData());
			// the loaded tab's count follows its list
			((RadioButton) findViewById((Integer) requestObj)).setText(((Integer) requestObj == R.id.t3tab2 ? "已签到 " : "已邀请 ") + people.getCount());
		} else if (rid == ID_INVITE) {
			showToast("邀请成功");
			// Reloads the checked people tab so the new invitees show.
			loadPeople();
		}
	}
}
