/*
 * Composes a mail and sends it in two stages. Recipients live in DataInstance's shared selection,
 * and onResume rebuilds the recipient line from it each time the screen comes back, for example
 * from SelectPersonAct. A reply or forward prefills the subject and a quoted body from
 * DataInstance; a forward also copies the original attachments into kept. Send posts only the
 * text. The answer's batch id then drives up to two follow-up requests, and uploads counts them,
 * so the screen closes only once they have all answered.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.EmailTopAttacheAdapter;
import cn.com.galvaza.adapter.FilePickerAdapter;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.entity.FilePickerItem;
import cn.com.galvaza.protocol.AttacheFileRun.AttacheFileItem;
import cn.com.galvaza.protocol.EmailInfoRun.EmailInfoResultBean;
import cn.com.galvaza.protocol.FileSearchRun.UFileItem;
import cn.com.galvaza.protocol.SendMailRun;
import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;
import cn.com.galvaza.protocol.UploadLocalEmailRun;
import cn.com.galvaza.protocol.UploadUrlEmailRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.IdentityHashMap;
import java.util.UUID;

/**
 * Writes a mail: recipients from SelectPersonAct's selection in DataInstance, subject, body and
 * picked local files and cloud files (UFileAct picking). A reply or forward (extra "Forward") starts from DataInstance.getEmailInfo;
 * a forward keeps the original attachments. Sends through SendMailRun, then uploads the local
 * files (UploadLocalEmailRun) and links the kept and cloud ones by id (UploadUrlEmailRun) to the new mail.
 */
public class CreateEmailAct extends HttpMyActBase implements OnClickListener {
	/**
	 * Request ids for onHttpResult and request codes for onActivityResult share this one set of
	 * numbers.
	 */
	private static final int ID_SEND = 1, ID_UPLOAD = 2, ID_SEL_PERSON = 3, ID_PICK = 4, ID_LINK = 5, ID_UFILE = 6;
	/**
	 * Local files to upload as multipart parts after the mail is created.
	 */
	private final FilePickerAdapter picked = new FilePickerAdapter();
	/**
	 * Attachments sent by id instead of as content: a forward's originals and picked cloud files.
	 */
	private final EmailTopAttacheAdapter kept = new EmailTopAttacheAdapter();
	private boolean forward;
	/**
	 * Number of follow-up requests sent but not yet answered.
	 */
	private int uploads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(new OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		}, "写邮件", "发送");
		addViewFillInRoot(R.layout.act_create_email);
		((ListView) findViewById(R.id.scrollListView)).setAdapter(picked);
		findViewById(R.id.sendName).setOnClickListener(this);
		findViewById(R.id.btnAdd).setOnClickListener(this);
		findViewById(R.id.sharefile).setOnClickListener(this);
		forward = getIntent().getBooleanExtra("Forward", false);
		// When DataInstance holds no mail, this is a new mail with an empty subject and body.
		EmailInfoResultBean info = DataInstance.getInstance().getEmailInfo();
		if (info != null) {
			text(R.id.subject, (forward ? "转发：" : "回复：") + info.getData().getSubject());
			text(R.id.description, "\n\n------ 原邮件 ------\n" + info.getData().getFromName() + " "
					+ info.getData().getCreatedOn() + "\n" + DataInstance.getInstance().getEmailContentTxt());
		}
		if (forward && DataInstance.getInstance().getEmailAttacheList() != null) {
			kept.replaceListRef(DataInstance.getInstance().getEmailAttacheList().getListData());
			showKept();
		}
	}

	/** The names of the attachments linked by id: a forward's, and picked cloud files. */
	private void showKept() {
		LinearLayout l = (LinearLayout) findViewById(R.id.top);
		// The row views are rebuilt from scratch, so each call shows the current kept list exactly
		// once.
		l.removeAllViews();
		for (int i = 0; i < kept.getCount(); i++) {
			l.addView(kept.getView(i, null, l));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StringBuilder sb = new StringBuilder();
		for (UnitandaddressItem it : DataInstance.getInstance().getUnitandaddressItemList()) {
			// The names are joined with "、", for example A、B、C.
			sb.append(sb.length() > 0 ? "、" : "").append(it.GET_USER_NAME());
		}
		text(R.id.sendName, sb.toString());
	}

	private void text(int id, String s) {
		((TextView) findViewById(id)).setText(s);
	}

	private String text(int id) {
		return ((TextView) findViewById(id)).getText().toString();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sendName) {
			startActivityForResult(new Intent(this, SelectPersonAct.class), ID_SEL_PERSON);
		} else if (v.getId() == R.id.sharefile) {
			// Opens UFileAct in pick mode; it answers with a single UFileItem.
			startActivityForResult(UFileAct.intent(this, "my", "my", "我的文件").putExtra("PICK", true), ID_UFILE);
		} else {
			// Any MIME type is accepted, but only openable content.
			Intent it = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(it, ID_PICK);
		}
	}

	private void send() {
		String to = DataInstance.getInstance().toUnitandaddressItemMenberList();
		if (to.isEmpty()) {
			showToast("请选择收件人");
		} else if (text(R.id.subject).trim().isEmpty()) {
			showToast("请输入邮件主题");
		} else {
			// The subject is trimmed and the body is sent as typed. The last argument marks a
			// forward as 1 and anything else as 0.
			quickHttpRequest(ID_SEND, new SendMailRun(text(R.id.subject).trim(), text(R.id.description), to, 1, 0, forward ? 1 : 0));
		}
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// The base class sees every answer first; this method then only tracks the upload count
		// and closing.
		super.onHttpResult(id, obj, requestObj);
		if (id == ID_SEND && obj.isOK()) {
			String mailId = ((SendMailRun.SendMailResultBean) obj).getSendMailItem().getSendBatchId();
			IdentityHashMap<String, Object> files = new IdentityHashMap<String, Object>();
			for (int i = 0; i < picked.getCount(); i++) {
				// repeated keys: one part each
				files.put(new String("file"), picked.getItem(i).getLocalPath());
			}
			StringBuilder ids = new StringBuilder();
			for (int i = 0; i < kept.getCount(); i++) {
				// The kept ids are joined with commas, for example "a,b".
				ids.append(i > 0 ? "," : "").append(kept.getItem(i).getId());
			}
			// Each follow-up is sent only when it has something to carry, and each one raises the
			// count.
			if (!files.isEmpty()) {
				uploads++;
				quickHttpRequest(ID_UPLOAD, new UploadLocalEmailRun(mailId, files));
			}
			if (ids.length() > 0) {
				uploads++;
				quickHttpRequest(ID_LINK, new UploadUrlEmailRun(mailId, ids.toString()));
			}
		} else if (id != ID_SEND) {
			uploads--;
		}
		// For example, with local files and cloud files the count is 2 after the send, and the
		// screen closes only if the answer that brings it to 0 is OK. With no attachments it is 0
		// at once, so a successful send closes right away.
		if (obj.isOK() && uploads == 0) {
			showToast("发送成功");
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picked cloud file joins kept and is linked by id later.
		if (requestCode == ID_UFILE && resultCode == RESULT_OK) {
			kept.addToListBack(AttacheFileItem.init((UFileItem) data.getSerializableExtra("UFileItem")));
			showKept();
		}
		// Everything below handles only a successful local file pick with a Uri.
		if (requestCode != ID_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		Uri u = data.getData();
		FilePickerItem it = new FilePickerItem();
		// Each picked file gets a fresh random guid.
		it.setGuid(UUID.randomUUID().toString());
		// A file Uri is used in place, with no copy.
		if ("file".equals(u.getScheme())) {
			it.setLocalPath(u.getPath());
			it.setLocalName(new File(u.getPath()).getName());
		} else {
			// a content Uri is copied into the cache, under its display name
			String name = u.getLastPathSegment();
			try {
				Cursor c = getContentResolver().query(u, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
				if (c != null && c.moveToFirst()) {
					name = c.getString(0);
				}
				if (c != null) {
					c.close();
				}
				File f = new File(getCacheDir(), name);
				InputStream in = getContentResolver().openInputStream(u);
				OutputStream out = new FileOutputStream(f);
				byte[] buf = new byte[8192];
				// read returns -1 at the end of the stream, which ends the loop.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
				out.close();
				it.setLocalPath(f.getPath());
				it.setLocalName(name);
			} catch (Exception e) {
				showToast("无法读取文件");
				return;
			}
		}
		picked.addToListBack(it);
	}
}
