/*
 * Creates a work log or edits one passed as JSON in extra "SearchItem". The form is prefilled from
 * that item, or with today's date for a new log. submit requires a body and sends every field,
 * plus one multipart part per picture in PopMenuUtils, to UploadReportRun for a new log or
 * UploadUpdateReportRun for an edit, keyed by the worklog id. Picture results are passed on to
 * popMenu, which is released in onDestroy.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.com.galvaza.protocol.SearchReportRun.SearchItem;
import cn.com.galvaza.protocol.UploadReportRun;
import cn.com.galvaza.protocol.UploadUpdateReportRun;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.imgutils.FileItem;
import com.norlevel.imgutils.PopMenuUtils;
import com.norlevel.protocolbase.HttpResultBeanBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.IdentityHashMap;

/**
 * Writes a work log, or edits the one of extra "SearchItem" (JSON): name, type, dates, body and
 * pictures, sent as multipart; new pictures are added to the kept ones. RESULT_OK once stored.
 */
public class CreateReportAct extends HttpMyActBase {
	/**
	 * Radio buttons for log types 1, 2 and 3, in that order, so the index is the type minus one.
	 */
	private static final int[] TYPE_IDS = { R.id.t2, R.id.t3, R.id.t4 };
	private PopMenuUtils popMenu;
	/**
	 * The log being edited; null means a new log.
	 */
	private SearchItem item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String json = getIntent().getStringExtra("SearchItem");
		item = json == null ? null : JSON.parseObject(json, SearchItem.class);
		addTextNav(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		}, item == null ? "写日志" : "编辑日志", "提交");
		addViewFillInRoot(R.layout.act_create_report);
		popMenu = new PopMenuUtils(this, findViewById(R.id.reprotroot));
		((ViewGroup) findViewById(R.id.photo_li)).addView(popMenu.InitBitmapView(true));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int type = 0;
		if (item != null) {
			text(R.id.subject, item.getName());
			text(R.id.description, item.getContentBody());
			// For example, type "2" sits at index 1 of "123" and checks t3; a type not found gives
			// -1, which is clamped to 0 and checks t2.
			type = Math.max(0, "123".indexOf(item.getWorklogType()));
		}
		((RadioGroup) findViewById(R.id.radioGroup)).check(TYPE_IDS[type]);
		text(R.id.startTxt, item == null ? today : item.getStartDate());
		text(R.id.endTxt, item == null ? today : item.getEndDate());
	}

	private void text(int id, String s) {
		((EditText) findViewById(id)).setText(s);
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	private void submit() {
		if (text(R.id.description).length() == 0) {
			showToast("请填写日志内容");
			return;
		}
		int checked = ((RadioGroup) findViewById(R.id.radioGroup)).getCheckedRadioButtonId();
		IdentityHashMap<String, Object> params = new IdentityHashMap<String, Object>();
		params.put("Name", text(R.id.subject));
		// The reverse of the mapping above: t4 gives 3, t3 gives 2, and anything else gives 1.
		params.put("WorklogType", String.valueOf(checked == R.id.t4 ? 3 : checked == R.id.t3 ? 2 : 1));
		params.put("StartDate", text(R.id.startTxt));
		params.put("EndDate", text(R.id.endTxt));
		params.put("ContentBody", text(R.id.description));
		for (FileItem f : popMenu.getFileItemList()) {
			// a distinct key object per picture, so the keys may repeat
			params.put(new String("file"), f.getFileLocalPath());
		}
		// An edit sends the same fields, keyed by the item's worklog id.
		quickHttpRequest(1, item == null ? new UploadReportRun("", params)
				: new UploadUpdateReportRun(item.getWorklogId(), params));
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// The base class handles the answer first; success then closes the screen with RESULT_OK.
		super.onHttpResult(id, obj, requestObj);
		if (obj.isOK()) {
			showToast(obj.getMsg());
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is passed on, so popMenu can take the pictures it asked for.
		popMenu.onBitmapUtilsMyActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// popMenu is released before the activity's own teardown.
		popMenu.destory();
		super.onDestroy();
	}
}
