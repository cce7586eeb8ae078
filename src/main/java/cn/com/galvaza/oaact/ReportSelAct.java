package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.norlevel.actbase.MyActBase;

/**
 * The work-log filter: type ("" all, 1 日报, 2 周报, 3 月报), scope ("" all, 1 mine, 2 my unit)
 * and text; 确定 hands them back to ReportAct as the extras "type", "scope" and "search".
 */
public class ReportSelAct extends MyActBase {
	/**
	 * The index in this array is the code sent back, so t1 (全部) must stay first and the order must
	 * match 日报, 周报, 月报.
	 */
	private static final int[] TYPE_IDS = { R.id.t1, R.id.t2, R.id.t3, R.id.t4 };
	private static final int[] SCOPE_IDS = { R.id.tab1, R.id.tab2, R.id.tab3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// radioGroup holds the type and radiogroup the scope; the two ids differ only in
				// case.
				data.putExtra("type", code(R.id.radioGroup, TYPE_IDS));
				data.putExtra("scope", code(R.id.radiogroup, SCOPE_IDS));
				data.putExtra("search", ((EditText) findViewById(R.id.selEdit)).getText().toString().trim());
				setResult(RESULT_OK, data);
				finish();
			}
		}, "筛选", "确定");
		addViewFillInRoot(R.layout.act_report_sel);
		// This must come after addViewFillInRoot, because the groups only exist once the layout is
		// in place.
		check(R.id.radioGroup, TYPE_IDS, getIntent().getStringExtra("type"));
		check(R.id.radiogroup, SCOPE_IDS, getIntent().getStringExtra("scope"));
		((EditText) findViewById(R.id.selEdit)).setText(getIntent().getStringExtra("search"));
	}

	/** The checked button's index as the code; the first button (全部) is "". */
	private String code(int groupId, int[] ids) {
		int checked = ((RadioGroup) findViewById(groupId)).getCheckedRadioButtonId();
		// The loop starts at 1, so nothing checked also gives "".
		for (int i = 1; i < ids.length; i++) {
			if (ids[i] == checked) {
				return String.valueOf(i);
			}
		}
		return "";
	}

	private void check(int groupId, int[] ids, String code) {
		// A null or "" code checks button 0. A non-numeric code throws NumberFormatException, and
		// a number past the array's end throws ArrayIndexOutOfBoundsException.
		int i = code == null || code.isEmpty() ? 0 : Integer.parseInt(code);
		((RadioGroup) findViewById(groupId)).check(ids[i]);
	}
}
