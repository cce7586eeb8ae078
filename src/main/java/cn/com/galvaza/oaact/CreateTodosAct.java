/*
 * Reads a process from the "ProcessSearchItem" extra as JSON and shows a form to start an instance
 * of it: the name is prefilled with the process name, the deadline comes from a date-time picker
 * and the priority from a radio group. submit checks the name, then sends CreateInstanceRun with
 * the process and business unit ids; the reply's message is always shown.
 */
package cn.com.galvaza.oaact;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.galvaza.protocol.CreateInstanceRun;
import cn.com.galvaza.protocol.ProcessSearchListRun.ProcessSearchItem;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.utils.ParamsCheckUtils;
import com.norlevel.view.MyDateTimePick;

/**
 * The form of a new workflow instance of a process ("ProcessSearchItem" JSON): name, deadline,
 * priority (普通 0, 特急 1, 紧急 2) and description; RESULT_OK once created.
 */
public class CreateTodosAct extends HttpMyActBase {
	private ProcessSearchItem process;
	private TextView endTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Parsed before the nav bar is built, because the title and the subject box both use the
		// process name.
		process = JSON.parseObject(getIntent().getStringExtra("ProcessSearchItem"), ProcessSearchItem.class);
		addTextNav(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		}, process.getName(), "提交");
		addViewFillInRoot(R.layout.act_createtodos);
		((EditText) findViewById(R.id.subject)).setText(process.getName());
		endTxt = (TextView) findViewById(R.id.endTxt);
		findViewById(R.id.ScheduledEnd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MyDateTimePick(CreateTodosAct.this, new MyDateTimePick.OnDateTimePickListener() {
					@Override
					public void onDateTimePick(int y, int m, int d, int h, int min) {
						// The code adds 1 to m, treating the picker's month as zero-based, and
						// fixes seconds at 00; for example m 0, d 7, h 9, min 5 ends in "-01-07
						// 09:05:00".
						endTxt.setText(String.format("%04d-%02d-%02d %02d:%02d:00", y, m + 1, d, h, min));
					}
				}).show();
			}
		});
	}

	private void submit() {
		String name = ((EditText) findViewById(R.id.subject)).getText().toString().trim();
		int checked = ((RadioGroup) findViewById(R.id.radioGroup)).getCheckedRadioButtonId();
		// check2 gives 1, check3 gives 2, and any other id, including -1 when nothing is checked,
		// gives 0.
		int priority = checked == R.id.check2 ? 1 : checked == R.id.check3 ? 2 : 0;
		if (ParamsCheckUtils.isNull(name)) {
			showToast("名称不能为空");
			return;
		}
		// The deadline is whatever endTxt shows, so if nothing was picked the layout's own text is
		// sent.
		quickHttpRequest(1, new CreateInstanceRun(name, process.getProcessId(), process.getBusinessunitId(),
				endTxt.getText().toString(), priority,
				((EditText) findViewById(R.id.description)).getText().toString().trim()));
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
