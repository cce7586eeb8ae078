package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.galvaza.protocol.CancelSubmitRun;
import cn.com.galvaza.protocol.EntityInfoRun;
import cn.com.galvaza.protocol.InstancedraftDelRun;
import cn.com.galvaza.protocol.NotifyReadRun;
import cn.com.galvaza.protocol.PushMessageRun;
import cn.com.galvaza.protocol.TodosRun.TodosItem;
import cn.com.galvaza.view.TodosPopMenu;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;

/**
 * One workflow todo ("TodosItem" JSON): its entity and files, and read-notify, reminder,
 * transfer, withdraw and draft delete. A change of the list returns RESULT_OK ("delId" for a deleted draft).
 */
public class TodosDetailAct extends HttpMyActBase implements View.OnClickListener,
		TodosPopMenu.OnDialogTodoOKListener {
	private static final int ID_ENTITY = 1, ID_NOTIFY = 2, ID_PUSH = 3, ID_WITHDRAW = 4, ID_DEL = 5, ID_RELAY = 6;
	private TodosItem item;
	/**
	 * Kept so that onActivityResult can offer results to the menu first; it stays null until the
	 * notify button is first pressed.
	 */
	private TodosPopMenu pop;

	@Override
	protected void onResume() {
		// This also runs right after onCreate, so the first entity load starts here and item must
		// already be parsed.
		super.onResume();
		// the entity's attachment count changes on the attachment screen
		quickHttpRequest(ID_ENTITY, new EntityInfoRun(item.getId()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		item = JSON.parseObject(getIntent().getStringExtra("TodosItem"), TodosItem.class);
		addTextNav(item.getName());
		addViewFillInRoot(R.layout.act_todos_detail);
		// All six buttons share onClick, which switches on the view id.
		for (int id : new int[] { R.id.notifyBtn, R.id.pushBtn, R.id.relayBtn, R.id.withdrawBtn, R.id.draftDelBtn, R.id.filesBtn }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	private void setText(int id, String s) {
		((TextView) findViewById(id)).setText(s);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.notifyBtn:
				pop = new TodosPopMenu(this, v, item);
				pop.setOnDialogTodoOKListener(this);
				pop.show();
				break;
			case R.id.pushBtn:
				quickHttpRequest(ID_PUSH, new PushMessageRun(item.getWfRuleLogId(), item.getId(), "请尽快处理：" + item.getName()));
				break;
			case R.id.relayBtn:
				startActivityForResult(new Intent(this, TodoRelayAct.class).putExtra("TodosItem", JSON.toJSONString(item)), ID_RELAY);
				break;
			case R.id.withdrawBtn:
				quickHttpRequest(ID_WITHDRAW, new CancelSubmitRun(item.getWfRuleLogId(), item.getId()));
				break;
			case R.id.draftDelBtn:
				quickHttpRequest(ID_DEL, new InstancedraftDelRun(item.getId()));
				break;
			case R.id.filesBtn:
				startActivity(new Intent(this, FileShowAct.class).putExtra("ID", item.getId()).putExtra("UPLOAD", true));
				break;
		}
	}

	@Override
	public void onTodoOKItem(String tip, String menber, Object it) {
		quickHttpRequest(ID_NOTIFY, new NotifyReadRun(item.getName(), item.getId(), menber, tip));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result the menu reports as handled stops here; otherwise only a RESULT_OK from the
		// transfer screen is acted on.
		if (pop != null && pop.onActivityResult(requestCode, resultCode, data)) {
			return;
		}
		if (requestCode == ID_RELAY && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// A failed entity load falls through to the toast below.
		if (id == ID_ENTITY && obj.isOK()) {
			EntityInfoRun.EntityInfoItem e = ((EntityInfoRun.EntityInfoResultBean) obj).getData();
			setText(R.id.subject, e.getSubject());
			setText(R.id.state, e.getStateName());
			setText(R.id.createName, e.getOwningUserName());
			setText(R.id.createdOn, e.getScheduledStart());
			setText(R.id.endTxt, e.getScheduledEnd());
			setText(R.id.description, e.getDescription());
			StringBuilder sb = new StringBuilder();
			for (EntityInfoRun.ApproversItem a : e.getApprovers()) {
				sb.append(sb.length() > 0 ? "、" : "").append(a.getApproverName());
			}
			setText(R.id.userList, sb.toString());
			// The button label carries the count; three attachments give "附件(3)".
			setText(R.id.filesBtn, "附件(" + e.getAttache2List().size() + ")");
			return;
		}
		showToast(obj.getMsg());
		// Reminders and read-notifies only show a toast, while a successful withdraw or delete
		// closes the screen.
		if (obj.isOK() && (id == ID_WITHDRAW || id == ID_DEL)) {
			setResult(RESULT_OK, new Intent().putExtra("delId", id == ID_DEL ? item.getId() : null));
			finish();
		}
	}
}
