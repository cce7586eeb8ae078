/*
 * Asks for a folder name, rejects a blank one with a toast, and sends UDirCreateRun for the folder
 * in extra "folderId". On success the server's created folder comes back as extra "UFileItem" with
 * RESULT_OK. On failure the server's message is shown and the screen stays open.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import cn.com.galvaza.protocol.UDirCreateRun;
import cn.com.galvaza.protocol.UDirCreateRun.UDirCreateResultBean;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.utils.ParamsCheckUtils;

/**
 * A new folder in extra "folderId"; returns the created folder as extra "UFileItem".
 */
public class UDirCreateAct extends HttpMyActBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is trimmed before the check, so spaces alone count as no name.
				String name = ((EditText) findViewById(R.id.selEdit)).getText().toString().trim();
				if (ParamsCheckUtils.isNull(name)) {
					showToast("请输入文件夹名称");
					return;
				}
				quickHttpRequest(1, new UDirCreateRun(getIntent().getStringExtra("folderId"), name));
			}
		}, "新建文件夹", "确定");
		addViewFillInRoot(R.layout.act_u_create);
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (obj.isOK()) {
			// UFileAct puts this item at the top of its list and flags it as a folder.
			setResult(RESULT_OK, new Intent().putExtra("UFileItem", ((UDirCreateResultBean) obj).getData()));
			finish();
		} else {
			showToast(obj.getMsg());
		}
	}
}
