package cn.com.galvaza.oaact;

import android.os.Bundle;

import com.norlevel.tab.HttpMyActTabChildBase;

/**
 * 消息: the first tab. Its list (HomeTab1Adapter) joins with the messages area.
 */
public class Tab1HomeAct extends HttpMyActTabChildBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addTextNav("消息");
		this.hideBackNav();
	}
}
