package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.norlevel.actbase.MyActBase;

/**
 * Cloud files home: my, shared and work files; each opens the file list of its scope (srchType).
 */
public class UAct extends MyActBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("U盘");
		addViewFillInRoot(R.layout.act_u);
		// "my", "share" and "work" are the srchType values UFileAct tests. Only "my" gets uploads.
		scope(R.id.t1, "my", "我的文件");
		scope(R.id.share, "share", "共享文件");
		scope(R.id.work, "work", "工作文件");
	}

	private void scope(int id, final String srchType, final String title) {
		findViewById(id).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The scope's name is also the id of its root folder.
				startActivity(UFileAct.intent(UAct.this, srchType, srchType, title));
			}
		});
	}
}
