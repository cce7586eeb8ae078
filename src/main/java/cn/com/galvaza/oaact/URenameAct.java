/*
 * Shows the current name of the passed folder or file for editing, rejects a blank name, and sends
 * RenameDirRun or RenameFileRun according to the item's folder flag. The new name travels as the
 * request object. On success the item is renamed locally and returned under extra "UFileItem" with
 * RESULT_OK; on failure the server message is shown.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import cn.com.galvaza.protocol.FileSearchRun.UFileItem;
import cn.com.galvaza.protocol.RenameDirRun;
import cn.com.galvaza.protocol.RenameFileRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.utils.ParamsCheckUtils;

/**
 * Renames the folder or file of extra "UFileItem"; returns it, renamed, as the same extra.
 */
public class URenameAct extends HttpMyActBase {
	private UFileItem it;
	private EditText edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		it = (UFileItem) getIntent().getSerializableExtra("UFileItem");
		addTextNav(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = edit.getText().toString().trim();
				if (ParamsCheckUtils.isNull(name)) {
					showToast("请输入名称");
					return;
				}
				// The sent name rides as the request object, so onHttpResult stores exactly what
				// the server renamed to, even if the field has changed since.
				quickHttpRequest(1, it.isFloder() ? new RenameDirRun(it.getId(), name)
						: new RenameFileRun(it.getId(), name), name);
			}
		}, "重命名", "确定");
		addViewFillInRoot(R.layout.act_u_rename);
		// edit is assigned only after the layout is added; the nav listener reads it only on a
		// click, which comes after onCreate.
		edit = (EditText) findViewById(R.id.selEdit);
		edit.setText(it.getName());
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (obj.isOK()) {
			it.setName((String) requestObj);
			setResult(RESULT_OK, new Intent().putExtra("UFileItem", it));
			finish();
		} else {
			showToast(obj.getMsg());
		}
	}
}
