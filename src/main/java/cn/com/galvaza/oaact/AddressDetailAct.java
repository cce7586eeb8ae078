/*
 * Shows one colleague decoded from the JSON that the list screens put in the intent, and turns the
 * phone numbers, mail and user id into actions. All five buttons share one click handler that
 * switches on the view id. The contact is also recorded in the local frequent-contacts store on
 * every open, reopenings included.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.db.OfftenAddressDB;
import cn.com.galvaza.protocol.LURLInterface;
import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.adapterbase.MyImgAdapterBaseAbs;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * A colleague (extra "UnitandaddressItem", JSON): call, SMS, mail and chat. Opening it puts the
 * colleague first in the frequent contacts.
 */
public class AddressDetailAct extends HttpMyActBase implements View.OnClickListener {
	private UnitandaddressItem it;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		it = JSON.parseObject(getIntent().getStringExtra("UnitandaddressItem"), UnitandaddressItem.class);
		addTextNav("详细资料");
		addViewFillInRoot(R.layout.act_address_detail);
		// The avatar is fetched by user id in the background, with the item's name drawable passed
		// along for the image view.
		MyImgAdapterBaseAbs.loadAsync((ImageView) findViewById(R.id.iconAvatar), LURLInterface.GET_AVATAR(it.getUserId()),
				it.GET_NAME_DRAWABLE());
		((TextView) findViewById(R.id.name)).setText(it.GET_USER_NAME());
		((TextView) findViewById(R.id.mobile)).setText(it.getMobile());
		((TextView) findViewById(R.id.workPhone)).setText(it.getWorkPhone());
		// The share button has no case of its own below, so it reaches the default branch and
		// opens the chat.
		for (int id : new int[] { R.id.selBtn, R.id.selBtn1, R.id.selBtn2, R.id.shareBtn, R.id.workPhoneAction }) {
			findViewById(id).setOnClickListener(this);
		}
		OfftenAddressDB.getInstance().add(it);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.selBtn:
				// ACTION_DIAL only fills the dialler with the number; the user still places the
				// call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + it.getMobile())));
				break;
			case R.id.workPhoneAction:
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + it.getWorkPhone())));
				break;
			case R.id.selBtn1:
				startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + it.getMobile())));
				break;
			case R.id.selBtn2:
				startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + it.getEmail())));
				break;
			default:
				// The private conversation is keyed by the colleague's user id, with the display
				// name as its title.
				RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, it.getUserId(),
						it.GET_USER_NAME());
				break;
		}
	}
}
