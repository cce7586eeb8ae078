/*
 * Screen titled 关于 that fills its text view with the app's current version number, read through
 * MyDeviceBaseUtils.
 */
package cn.com.galvaza.oaact;

import android.os.Bundle;
import android.widget.TextView;

import com.norlevel.actbase.MyActBase;
import com.norlevel.utils.MyDeviceBaseUtils;

public class AboutAct extends MyActBase {
	private TextView text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addTextNav("关于");
		this.addViewFillInRoot(R.layout.act_about);
		this.text = (TextView) this.findViewById(R.id.text);
		text.setText("当前版本号:"
				+ MyDeviceBaseUtils.getCurrAppVer(this));
	}
}
