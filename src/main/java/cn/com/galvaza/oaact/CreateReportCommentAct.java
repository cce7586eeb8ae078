/*
 * Collects a comment from the text box and posts it with DoCommentAddRun against the id in the
 * "ID" extra, using ReportDetailAct's object type; a failed reply leaves the form open so the user
 * can send again.
 */
package cn.com.galvaza.oaact;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import cn.com.galvaza.protocol.DoCommentAddRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;

/**
 * Writes a comment on the work log of extra "ID"; RESULT_OK once it is stored.
 */
public class CreateReportCommentAct extends HttpMyActBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = ((EditText) findViewById(R.id.comment)).getText().toString().trim();
				// The text is trimmed first, so a comment of only spaces counts as empty and no
				// request is sent.
				if (text.length() == 0) {
					showToast("请输入评论内容");
					return;
				}
				// Request id 1 is the only one sent here, so onHttpResult does not check the id.
				quickHttpRequest(1, new DoCommentAddRun(ReportDetailAct.OBJ_TYPE, getIntent().getStringExtra("ID"), "", text));
			}
		}, "评论", "发送");
		addViewFillInRoot(R.layout.act_create_report_comment);
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		super.onHttpResult(id, obj, requestObj);
		if (obj.isOK()) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
