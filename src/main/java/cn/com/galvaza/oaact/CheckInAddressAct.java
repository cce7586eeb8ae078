/*
 * Records a field check-in and shows past check-ins on two tabs. Tab one collects a place returned
 * by LBSAddressSelectAct, a visit contact, a note and an optional photo; upload sends all of them
 * as one multipart request. Tab two lists the check-ins between two editable dates and reloads
 * when the tab is shown and after each date change. After a successful upload the place and the
 * photo are cleared, so the next check-in starts empty.
 */
package cn.com.galvaza.oaact;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.AttendDetailAdapter;
import cn.com.galvaza.protocol.AttendDetailRun;
import cn.com.galvaza.protocol.OutCheckInUploadRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.utils.SoundPoolTools;
import com.norlevel.utils.TakePhotosUtils;
import com.norlevel.utils.VibratorUtils;
import com.norlevel.view.CheckInSuccessDialog;
import com.norlevel.view.MyDatePick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.IdentityHashMap;

/**
 * 签到 (field visit): a place picked through LBSAddressSelectAct, the visit contact, a note and a
 * photo (tab 1); the check-ins of a date range (tab 2).
 */
public class CheckInAddressAct extends HttpMyActBase {
	/**
	 * ID_ are request ids for onHttpResult and REQ_ are request codes for onActivityResult; the
	 * equal numbers never meet, because each set goes to a separate callback.
	 */
	private static final int ID_UPLOAD = 1, ID_HISTORY = 2, REQ_PLACE = 1, REQ_PHOTO = 2;
	private final AttendDetailAdapter adapter = new AttendDetailAdapter();
	/**
	 * Result Intent of the place picker; null means no place is chosen, and upload refuses to
	 * send.
	 */
	private Intent place;
	/**
	 * Path of the photo to send; empty means no photo.
	 */
	private String photoPath = "";
	private TextView startTxt, endTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("签到");
		addViewFillInRoot(R.layout.act_checkaddress);
		((TextView) findViewById(R.id.CheckDateTime)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		((ListView) findViewById(R.id.scrollListView)).setAdapter(adapter);
		startTxt = (TextView) findViewById(R.id.startTxt);
		endTxt = (TextView) findViewById(R.id.endTxt);
		Calendar c = Calendar.getInstance();
		// %tF gives yyyy-MM-dd, the same form that pickDate later splits on '-'.
		endTxt.setText(String.format("%tF", c));
		// The history range defaults to one month back from today, ending today.
		c.add(Calendar.MONTH, -1);
		startTxt.setText(String.format("%tF", c));
		View.OnClickListener tabs = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the t2 tab shows the history; the t1 tab shows the check-in form.
				showTab(v.getId() == R.id.t2);
			}
		};
		findViewById(R.id.t1).setOnClickListener(tabs);
		findViewById(R.id.t2).setOnClickListener(tabs);
		View.OnClickListener pickDate = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				String[] d = ((TextView) v).getText().toString().split("-");
				new MyDatePick(CheckInAddressAct.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int y, int m, int day) {
						((TextView) v).setText(String.format("%04d-%02d-%02d", y, m + 1, day));
						// Every date change reloads the list with the new range.
						loadHistory();
					}
				}, Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2])).show();
			}
		};
		// One listener serves both date fields; it writes back into whichever view was tapped.
		startTxt.setOnClickListener(pickDate);
		endTxt.setOnClickListener(pickDate);
		findViewById(R.id.SelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(CheckInAddressAct.this, LBSAddressSelectAct.class), REQ_PLACE);
			}
		});
		findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The path from takePhoto is kept before the camera answers; onActivityResult
				// decides whether it is used.
				photoPath = TakePhotosUtils.takePhoto(CheckInAddressAct.this, REQ_PHOTO);
			}
		});
		findViewById(R.id.CheckInBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upload();
			}
		});
	}

	private void showTab(boolean history) {
		findViewById(R.id.tabv1).setVisibility(history ? View.GONE : View.VISIBLE);
		findViewById(R.id.tabv2).setVisibility(history ? View.VISIBLE : View.GONE);
		if (history) {
			loadHistory();
		}
	}

	private void loadHistory() {
		// Sends the range exactly as the two fields show it.
		quickHttpRequest(ID_HISTORY, new AttendDetailRun(1, startTxt.getText().toString(), endTxt.getText().toString()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_PLACE && resultCode == RESULT_OK) {
			// Keeps the whole Intent; upload reads the name, address and coordinates from it
			// later.
			place = data;
			((TextView) findViewById(R.id.CheckText)).setText(data.getStringExtra(LBSAddressAct.EXTRA_NAME) + "\n"
					+ data.getStringExtra(LBSAddressAct.EXTRA_ADDRESS));
		} else if (requestCode == REQ_PHOTO) {
			// A cancelled camera clears the path so no stale path is uploaded, and the image view
			// is emptied.
			if (resultCode != RESULT_OK) {
				photoPath = "";
			}
			((ImageView) findViewById(R.id.photo)).setImageBitmap(photoPath.isEmpty() ? null : BitmapFactory.decodeFile(photoPath));
		}
	}

	private void upload() {
		if (place == null) {
			showToast("请选择地点");
			return;
		}
		// the whole multipart: fields and the photo
		IdentityHashMap<String, Object> has = new IdentityHashMap<String, Object>();
		// Extras missing from the picker result go into the request as null for text and 0 for the
		// coordinates.
		has.put("BuildingName", place.getStringExtra(LBSAddressAct.EXTRA_NAME));
		has.put("Location", place.getStringExtra(LBSAddressAct.EXTRA_ADDRESS));
		has.put("Longitude", String.valueOf(place.getDoubleExtra(LBSAddressAct.EXTRA_LONGITUDE, 0)));
		has.put("Latitude", String.valueOf(place.getDoubleExtra(LBSAddressAct.EXTRA_LATITUDE, 0)));
		has.put("ContactName", ((TextView) findViewById(R.id.name)).getText().toString().trim());
		has.put("Descripiton", ((TextView) findViewById(R.id.Description)).getText().toString().trim());
		// The photo part is the kept path, empty when no photo was taken.
		has.put("file", photoPath);
		quickHttpRequest(ID_UPLOAD, new OutCheckInUploadRun(has));
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (!obj.isOK()) {
			showToast(obj.getMsg());
		} else if (id == ID_UPLOAD) {
			// On success the phone vibrates, plays a sound and shows a dialog whose button
			// switches to the history tab.
			VibratorUtils.vibrator(this);
			new SoundPoolTools(this).play();
			new CheckInSuccessDialog(this, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(true);
				}
			}).show();
			// Resets the form state so the next check-in needs a new place and photo.
			place = null;
			photoPath = "";
			((TextView) findViewById(R.id.CheckText)).setText("");
			((ImageView) findViewById(R.id.photo)).setImageBitmap(null);
		} else {
			// Any other successful answer is the history list, which replaces the adapter's data.
			adapter.replaceListRef(((AttendDetailRun.AttendDetailResultBean) obj).getListData());
		}
	}
}
