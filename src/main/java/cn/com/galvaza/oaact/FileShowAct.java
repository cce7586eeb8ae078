/*
 * Lists the attachment and main-text files of the object in "ID" in two lists, both filled from
 * one AttacheFileRun reply. A tap starts that row's download and a loop that redraws both lists
 * every 200 ms. With "UPLOAD", the nav button opens the system file picker, the pick is turned
 * into a path and sent with UploadRun, and a successful upload reloads the lists.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.com.galvaza.adapter.FileAttacheAdapter;
import cn.com.galvaza.protocol.AttacheFileRun;
import cn.com.galvaza.protocol.AttacheFileRun.AttacheFileResultBean;
import cn.com.galvaza.protocol.UploadRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;

import java.util.IdentityHashMap;

/**
 * The files of a business object: attachments and main text. Extras: "ID" (the object's id),
 * "TITLE" (optional) and "UPLOAD" (boolean: offers "上传" to add attachments). A row downloads its
 * file.
 */
public class FileShowAct extends HttpMyActBase implements OnItemClickListener {
	private static final int ID_LIST = 1, ID_UPLOAD = 2;
	/**
	 * attache feeds tabv1 and file feeds tabv2; the tapped list picks which adapter's item
	 * downloads.
	 */
	private FileAttacheAdapter attache = new FileAttacheAdapter(true);
	private FileAttacheAdapter file = new FileAttacheAdapter(false);
	private ListView attacheList;
	/**
	 * Redraws left in the progress loop, shared by every loop a tap starts.
	 */
	private int ticks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("TITLE");
		title = title == null ? "附件" : title;
		if (getIntent().getBooleanExtra("UPLOAD", false)) {
			addTextNav(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any openable file type can be picked; request code 1 is the only one, so
					// onActivityResult does not check it.
					Intent it = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
					startActivityForResult(it.addCategory(Intent.CATEGORY_OPENABLE), 1);
				}
			}, title, "上传");
		} else {
			addTextNav(title);
		}
		addViewFillInRoot(R.layout.act_fileshow);
		attacheList = (ListView) findViewById(R.id.tabv1);
		attacheList.setAdapter(attache);
		attacheList.setOnItemClickListener(this);
		ListView fileList = (ListView) findViewById(R.id.tabv2);
		fileList.setAdapter(file);
		fileList.setOnItemClickListener(this);
		onRefresh();
	}

	@Override
	protected void onRefresh() {
		quickHttpRequest(ID_LIST, new AttacheFileRun(getIntent().getStringExtra("ID")));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		(parent == attacheList ? attache : file).getItem(position).startDownLoad();
		// Redraws the rows a while, so that the progress shows as it moves.
		ticks = 30;
		// Each tap resets ticks to 30 and posts another loop; 30 redraws at 200 ms last about 6 s,
		// and two live loops share the count, so together they still make about 30.
		attacheList.postDelayed(new Runnable() {
			public void run() {
				attache.notifyDataSetChanged();
				file.notifyDataSetChanged();
				if (--ticks > 0) {
					attacheList.postDelayed(this, 200);
				}
			}
		}, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or one without data sends nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		String path = UFileAct.pickedPath(this, data.getData());
		if (path == null) {
			showToast("无法读取该文件");
			return;
		}
		IdentityHashMap<String, Object> files = new IdentityHashMap<String, Object>();
		// A new String key, as the upload's identity map expects, for the single picked file.
		files.put(new String("file"), path);
		quickHttpRequest(ID_UPLOAD, new UploadRun(getIntent().getStringExtra("ID"), files));
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// A failure of either the list or the upload shows the server message.
		if (!obj.isOK()) {
			showToast(obj.getMsg());
		} else if (id == ID_UPLOAD) {
			showToast("上传成功");
			// After an upload the lists are fetched again to show the new file.
			onRefresh();
		} else {
			AttacheFileResultBean o = (AttacheFileResultBean) obj;
			attache.replaceListRef(o.getAttach());
			file.replaceListRef(o.getFile());
		}
	}
}
