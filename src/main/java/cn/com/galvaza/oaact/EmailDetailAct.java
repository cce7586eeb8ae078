/*
 * Loads one mail with three requests sent at once, header, body and attachment list, and fills the
 * views as each reply arrives, in any order. The header feeds the recipient rows; the attachment
 * reply feeds two adapters whose rows rows() draws straight into LinearLayouts. Reply and forward
 * store header, attachments and body in DataInstance before opening CreateEmailAct. The progress
 * button starts or stops all downloads, and showProgress repeats itself every 300 ms while one
 * runs.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.galvaza.adapter.EmailFileAttacheAdapter;
import cn.com.galvaza.adapter.EmailTopAttacheAdapter;
import cn.com.galvaza.adapter.EmailUserAdapter;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.EmailAddStarRun;
import cn.com.galvaza.protocol.EmailAttacheRun;
import cn.com.galvaza.protocol.EmailAttacheRun.EmailAttacheResultBean;
import cn.com.galvaza.protocol.EmailContentRun;
import cn.com.galvaza.protocol.EmailDelRun;
import cn.com.galvaza.protocol.EmailInfoRun;
import cn.com.galvaza.protocol.EmailInfoRun.EmailInfoResultBean;
import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.adapterbase.MyAdapterBaseAbs;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.view.ConfirmDialog;

/**
 * The mail of extra "ID" in mailbox "mailTag": header, recipients, body and attachments (download
 * all or stop). Star, delete (RESULT_OK tells the list), and reply or forward, which hand the mail
 * to CreateEmailAct through DataInstance.setEmailInfo.
 */
public class EmailDetailAct extends HttpMyActBase implements OnClickListener {
	private static final int ID_INFO = 1, ID_BODY = 2, ID_ATTACHE = 3, ID_STAR = 4, ID_DEL = 5;
	private final EmailUserAdapter users = new EmailUserAdapter();
	private final EmailTopAttacheAdapter topFiles = new EmailTopAttacheAdapter();
	private final EmailFileAttacheAdapter files = new EmailFileAttacheAdapter();
	private EmailInfoResultBean info;
	private EmailAttacheResultBean attaches;
	/**
	 * body starts empty, so a reply before the body arrives passes "" rather than null.
	 */
	private String id, body = "";
	private TextView progressBtn;
	// Redraws left while a started download has not shown progress yet
	private int waits;
	/**
	 * Posted on progressBtn, so showProgress can queue and cancel it through the button.
	 */
	private final Runnable redraw = new Runnable() {
		@Override
		public void run() {
			showProgress();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getStringExtra("ID");
		addTextNav("邮件详情");
		addViewFillInRoot(R.layout.act_email_detail);
		progressBtn = (TextView) findViewById(R.id.progressBtn);
		progressBtn.setOnClickListener(this);
		// t1 replies, t2 forwards, t3 stars and t4 deletes; progressBtn is the only other view
		// using this listener and reaches the default branch.
		for (int v : new int[] { R.id.t1, R.id.t2, R.id.t3, R.id.t4 }) {
			findViewById(v).setOnClickListener(this);
		}
		quickHttpRequest(ID_INFO, new EmailInfoRun(id));
		quickHttpRequest(ID_BODY, new EmailContentRun(id));
		quickHttpRequest(ID_ATTACHE, new EmailAttacheRun(id));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.t1:
			case R.id.t2:
				// Reply and forward need the header; until it arrives the taps do nothing, though
				// the attachments may still be null.
				if (info == null) {
					return;
				}
				DataInstance.getInstance().setEmailInfo(attaches, info, body);
				// The recipient list is cleared; a reply then adds the sender as the only
				// recipient, a forward leaves it empty.
				DataInstance.getInstance().getUnitandaddressItemList().clear();
				if (v.getId() == R.id.t1) {
					UnitandaddressItem from = new UnitandaddressItem();
					from.setSystemUserId(info.getData().getFromUserId());
					from.setName(info.getData().getFromName());
					DataInstance.getInstance().addUnitandaddressItem(from);
				}
				startActivity(new Intent(this, CreateEmailAct.class).putExtra("Forward", v.getId() == R.id.t2));
				break;
			case R.id.t3:
				quickHttpRequest(ID_STAR, new EmailAddStarRun(id));
				break;
			case R.id.t4:
				// The OK callback uses the field id and the "mailTag" extra rather than the
				// dialog's data.
				ConfirmDialog d = new ConfirmDialog(this, "您确定要删除么？", id);
				d.setOnDialogOKListener(new ConfirmDialog.OnDialogOKListener() {
					public void onOKItem(Object data) {
						quickHttpRequest(ID_DEL, new EmailDelRun(id, getIntent().getStringExtra("mailTag")));
					}
				});
				d.show();
				break;
			default:
				// After starting, waits of 10 keeps showProgress polling about 3 s (10 × 300 ms)
				// while no file yet shows progress above 0.
				if (running()) {
					files.stopAll();
				} else {
					files.startAll();
					waits = 10;
				}
				showProgress();
		}
	}

	@Override
	protected void onHttpResult(int rid, HttpResultBeanBase obj, Object requestObj) {
		// Failed replies stop here without a message of their own.
		super.onHttpResult(rid, obj, requestObj);
		if (!obj.isOK()) {
			return;
		}
		if (rid == ID_INFO) {
			info = (EmailInfoResultBean) obj;
			EmailInfoRun.DataItem d = info.getData();
			((TextView) findViewById(R.id.subject)).setText(d.getSubject());
			((TextView) findViewById(R.id.name)).setText("发件人：" + d.getFromName());
			((TextView) findViewById(R.id.date)).setText(d.getCreatedOn());
			users.replaceListRef(d.getToUsers());
			rows(users, R.id.userList);
		} else if (rid == ID_BODY) {
			// The body text arrives as the reply's message.
			body = obj.getMsg();
			((TextView) findViewById(R.id.description)).setText(body);
		} else if (rid == ID_ATTACHE) {
			attaches = (EmailAttacheResultBean) obj;
			topFiles.replaceListRef(attaches.getListData());
			files.replaceListRef(attaches.getListData());
			rows(topFiles, R.id.top);
			rows(files, R.id.li);
			// The download button shows only when there are attachments.
			progressBtn.setVisibility(files.getCount() > 0 ? View.VISIBLE : View.GONE);
		} else if (rid == ID_STAR) {
			showToast(obj.getMsg());
		} else if (rid == ID_DEL) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void rows(MyAdapterBaseAbs<?> a, int box) {
		// The adapters serve only as row makers: every call rebuilds all rows with no view reuse.
		LinearLayout l = (LinearLayout) findViewById(box);
		l.removeAllViews();
		for (int i = 0; i < a.getCount(); i++) {
			l.addView(a.getView(i, null, l));
		}
	}

	private boolean running() {
		for (int i = 0; i < files.getCount(); i++) {
			int p = files.getItem(i).getProgress();
			// Only progress strictly between 0 and 100 counts as running; 0 and 100 do not.
			if (p > 0 && p < 100) {
				return true;
			}
		}
		return false;
	}

	/** The button tells the downloads' state, redrawn while one runs. */
	private void showProgress() {
		int sum = 0;
		for (int i = 0; i < files.getCount(); i++) {
			sum += files.getItem(i).getProgress();
		}
		boolean run = running();
		// Running shows the average, e.g. files at 40 and 100 give 140 / 2, "停止下载 70%"; all at 100
		// show "已下载", otherwise "下载附件". Dividing needs a file, which running always implies.
		progressBtn.setText(run ? "停止下载 " + sum / files.getCount() + "%" : sum == 100 * files.getCount() ? "已下载" : "下载附件");
		// Removing the pending redraw first keeps at most one queued.
		progressBtn.removeCallbacks(redraw);
		// waits is only decremented when nothing runs, since || stops early, so the ten spare
		// redraws last until a download shows progress.
		if (run || waits-- > 0) {
			progressBtn.postDelayed(redraw, 300);
		}
	}
}
