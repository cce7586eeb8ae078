package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.TodosRun.TodosItem;
import cn.com.galvaza.protocol.TransferagentRun;
import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;

/**
 * Transfers a todo ("TodosItem" JSON) to the people picked, with a message; RESULT_OK once done.
 */
public class TodoRelayAct extends HttpMyActBase {
	private static final int ID_SEL = 1, ID_RELAY = 2;
	private TodosItem item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		item = JSON.parseObject(getIntent().getStringExtra("TodosItem"), TodosItem.class);
		addTextNav(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String remark = ((EditText) findViewById(R.id.remark)).getText().toString().trim();
				// The recipients come from the shared DataInstance list filled by SelectPersonAct,
				// not from this screen's fields.
				quickHttpRequest(ID_RELAY, new TransferagentRun(item.getName(), item.getId(),
						DataInstance.getInstance().toUnitandaddressItemMenberList(), remark));
			}
		}, "转办", "提交");
		addViewFillInRoot(R.layout.act_todo_relay);
		// The picked people live in the shared DataInstance list, so it is emptied here; otherwise
		// people picked for an earlier transfer would be sent too.
		DataInstance.getInstance().getUnitandaddressItemList().clear();
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(TodoRelayAct.this, SelectPersonAct.class), ID_SEL);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any result code and rereads the shared list, so a cancelled pick still redraws;
		// picking A and B gives "A、B".
		StringBuilder sb = new StringBuilder();
		for (UnitandaddressItem it : DataInstance.getInstance().getUnitandaddressItemList()) {
			sb.append(sb.length() > 0 ? "、" : "").append(it.GET_USER_NAME());
		}
		((TextView) findViewById(R.id.sendName)).setText(sb.toString());
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		showToast(obj.getMsg());
		if (obj.isOK()) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
