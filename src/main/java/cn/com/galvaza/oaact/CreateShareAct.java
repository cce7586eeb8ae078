/*
 * Gathers a share from the description box, the pictures held by PopMenuUtils, an optional place
 * returned by LBSAddressSelectAct and the visibility groups, and sends them in one UploadShareRun.
 * The group list is requested at start and fills the VisibleGroupAdapter; tapping a group flips
 * its selection and relabels the visibility button. Activity results for the place request are
 * kept in place, and all other results go to the picture menu. onHttpResult tells the group reply
 * from the send reply by request id.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.VisibleGroupAdapter;
import cn.com.galvaza.protocol.GroupRun;
import cn.com.galvaza.protocol.UploadShareRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.imgutils.FileItem;
import com.norlevel.imgutils.PopMenuUtils;
import com.norlevel.protocolbase.HttpResultBeanBase;

import java.util.IdentityHashMap;

/**
 * Publishes a share (extra "TYPE": 1 text, 2 pictures): text, pictures, a place and visibility
 * groups (none = everyone).
 * On success the feed is told by the share_action broadcast.
 */
public class CreateShareAct extends HttpMyActBase {
	/**
	 * ID_GROUPS and ID_SEND tag HTTP requests, while REQ_PLACE is an activity request code; they
	 * are compared in different callbacks, so the equal values do not clash.
	 */
	private static final int ID_GROUPS = 1, ID_SEND = 2, REQ_PLACE = 1;
	private EditText description;
	private TextView visibleBtn;
	private ListView visible;
	private VisibleGroupAdapter groups;
	private PopMenuUtils popMenu;
	/** The picked place, from LBSAddressSelectAct. */
	private Intent place;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		}, "分享", "发布");
		addViewFillInRoot(R.layout.act_pubmsg);
		description = (EditText) findViewById(R.id.description);
		// The picture menu is anchored to the root view, and its picture strip is placed inside
		// photo_li.
		popMenu = new PopMenuUtils(this, findViewById(R.id.rootView));
		((ViewGroup) findViewById(R.id.photo_li)).addView(popMenu.InitBitmapView(true));
		findViewById(R.id.Location).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(CreateShareAct.this, LBSAddressSelectAct.class), REQ_PLACE);
			}
		});
		visibleBtn = (TextView) findViewById(R.id.visibleBtn);
		visible = (ListView) findViewById(R.id.visible);
		groups = new VisibleGroupAdapter(this);
		visible.setAdapter(groups);
		visibleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap shows or hides the group list.
				visible.setVisibility(visible.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		visible.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Flips the tapped group's selection, redraws the rows, then relabels the button
				// from the groups now selected.
				groups.getItem(position).setbSel(!groups.getItem(position).isbSel());
				groups.notifyDataSetChanged();
				showVisible();
			}
		});
		// Called before any groups arrive, so the label starts as everyone.
		showVisible();
		quickHttpRequest(ID_GROUPS, new GroupRun());
		if (getIntent().getIntExtra("TYPE", 1) == 2) {
			// A picture share starts with the picture menu.
			popMenu.showDialog();
		}
	}

	private void showVisible() {
		// An empty result from getGroupAll gives the everyone label; any other result gives the
		// selected-groups label.
		visibleBtn.setText(groups.getGroupAll().isEmpty() ? "谁可以看：所有人" : "谁可以看：所选群组");
	}

	private void send() {
		String text = description.getText().toString().trim();
		if (text.isEmpty()) {
			showToast("请输入分享内容");
			return;
		}
		// IdentityHashMap compares keys by reference; string literals are single objects, so each
		// literal key appears once, while the picture loop adds one new key object per picture.
		IdentityHashMap<String, Object> has = new IdentityHashMap<String, Object>();
		has.put("Description", text);
		// The TYPE extra is sent as ChatterTypeCode, 1 when it is missing.
		has.put("ChatterTypeCode", String.valueOf(getIntent().getIntExtra("TYPE", 1)));
		has.put("VisibleGroups", groups.getGroupAll());
		// Place fields are sent only once a place was picked; a missing coordinate extra is sent
		// as "0.0".
		if (place != null) {
			has.put("BuidingName", place.getStringExtra(LBSAddressAct.EXTRA_NAME));
			has.put("Location", place.getStringExtra(LBSAddressAct.EXTRA_ADDRESS));
			has.put("Latitude", String.valueOf(place.getDoubleExtra(LBSAddressAct.EXTRA_LATITUDE, 0)));
			has.put("Longitude", String.valueOf(place.getDoubleExtra(LBSAddressAct.EXTRA_LONGITUDE, 0)));
		}
		for (FileItem f : popMenu.getFileItemList()) {
			// a distinct key object per picture, so the keys may repeat
			has.put(new String("file"), f.getFileLocalPath());
		}
		quickHttpRequest(ID_SEND, new UploadShareRun(has));
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// A failure of either request shows the server message and keeps the screen open.
		if (!obj.isOK()) {
			showToast(obj.getMsg());
		} else if (id == ID_GROUPS) {
			groups.replaceListRef(((GroupRun.GroupResultBean) obj).getListData());
		} else {
			// Only the send reply reaches this branch: it shows the message, tells the feed
			// through ACTION_SHARE and closes.
			showToast(obj.getMsg());
			sendBroadcast(new Intent(ACTION_SHARE));
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled place pick does not match here, so it also goes to the picture menu.
		if (requestCode == REQ_PLACE && resultCode == RESULT_OK) {
			place = data;
			((TextView) findViewById(R.id.Location)).setText(data.getStringExtra(LBSAddressAct.EXTRA_NAME));
		} else {
			popMenu.onBitmapUtilsMyActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		popMenu.destory();
		super.onDestroy();
	}
}
