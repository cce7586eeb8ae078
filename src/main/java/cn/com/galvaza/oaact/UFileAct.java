/*
 * Browses one folder of a cloud-file scope, with search and paging, and manages its entries.
 * onRefresh sends FileSearchRun with the scope, folder, page and search text. A page-1 listing
 * drops the server rows but keeps unfinished uploads, then folders and files are appended and page
 * advances. A tap opens a subfolder, downloads a file, or returns it in pick mode; the row menu
 * renames, moves, deletes or downloads. The "my" scope uses UFileAttacheAdapter and an upload
 * button, and other scopes use UFileMyAdapter.
 */
package cn.com.galvaza.oaact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.galvaza.adapter.UFileAttacheAdapter;
import cn.com.galvaza.adapter.UFileMyAdapter;
import cn.com.galvaza.protocol.FileSearchRun;
import cn.com.galvaza.protocol.FileSearchRun.FileSearchResultBean;
import cn.com.galvaza.protocol.FileSearchRun.UFileItem;
import cn.com.galvaza.protocol.UDirDelRun;
import cn.com.galvaza.protocol.UFileDelRun;
import cn.com.galvaza.protocol.UploadFileCreateRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.adapterbase.MyAdapterBaseAbs;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshBase.Mode;
import com.norlevel.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.norlevel.pulltorefresh.PullToRefreshListView;
import com.norlevel.view.PopupWindows;
import com.norlevel.view.PopupWindows.OnPopupWindowsItemListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.IdentityHashMap;

/**
 * One folder of a scope: folders then files, paged and searchable. Extras: "srchType" (my, share,
 * work), "folderId" (the scope's name for its root) and "TITLE". My files also upload local files.
 * With extra "PICK" (the mail compose screen), a tapped file is the result ("UFileItem").
 */
public class UFileAct extends HttpMyActBase implements OnItemClickListener,
		UFileAttacheAdapter.OnUFileItemClickListener, UFileMyAdapter.OnUFileItemClickListener {
	/**
	 * ID_* values are HTTP request ids and REQ_* values are activity request codes; they share
	 * numbers but travel on separate channels.
	 */
	private static final int ID_LIST = 1, ID_DEL = 2, ID_UPLOAD = 3;
	private static final int REQ_CREATE = 1, REQ_RENAME = 2, REQ_MOVE = 3, REQ_PICK = 4;
	/**
	 * A listing with fewer rows than this is taken as the last page, and pull-up is then switched
	 * off.
	 */
	private static final int PERPAGE_SIZE = 20;
	private String srchType, folderId, search = "";
	private int page = 1;
	private PullToRefreshListView listView;
	private MyAdapterBaseAbs<UFileItem> adapter;
	/**
	 * The row whose menu is open; the popup callback only gets a position, so it reads the item
	 * from here.
	 */
	private UFileItem menuItem;
	/**
	 * Redraws left in the download refresh loop; a new download resets it to 30.
	 */
	private int ticks;

	/**
	 * Builds the intent for a folder screen. UAct passes the scope name as the root's folderId,
	 * and subfolder taps pass the folder's own id.
	 */
	public static Intent intent(Context c, String srchType, String folderId, String title) {
		Intent it = new Intent(c, UFileAct.class);
		it.putExtra("srchType", srchType);
		it.putExtra("folderId", folderId);
		it.putExtra("TITLE", title);
		return it;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		srchType = getIntent().getStringExtra("srchType");
		folderId = getIntent().getStringExtra("folderId");
		addTextNav(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(UFileAct.this, UDirCreateAct.class);
				it.putExtra("folderId", folderId);
				startActivityForResult(it, REQ_CREATE);
			}
		}, getIntent().getStringExtra("TITLE"), "新建");
		// Only the "my" scope gets UFileAttacheAdapter and the upload button, so only its layout
		// is expected to hold btnAdd.
		if ("my".equals(srchType)) {
			addViewFillInRoot(R.layout.act_myufile);
			UFileAttacheAdapter a = new UFileAttacheAdapter();
			a.setOnUFileItemClickListener(this);
			adapter = a;
			findViewById(R.id.btnAdd).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_GET_CONTENT with any type and CATEGORY_OPENABLE asks the system
					// picker for a file that can be opened as a stream, which pickedPath reads.
					Intent it = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
					startActivityForResult(it.addCategory(Intent.CATEGORY_OPENABLE), REQ_PICK);
				}
			});
		} else {
			addViewFillInRoot(R.layout.act_ufile_refresh);
			UFileMyAdapter a = new UFileMyAdapter();
			a.setOnUFileItemClickListener(this);
			adapter = a;
		}
		listView = (PullToRefreshListView) findViewById(R.id.refreshListView);
		listView.setMode(Mode.BOTH);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				onRefresh();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefresh();
			}
		});
		findViewById(R.id.queryBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search text is taken only when the button is pressed, so later pulls reuse
				// the last queried text, not what is typed now.
				search = ((EditText) findViewById(R.id.selEdit)).getText().toString().trim();
				page = 1;
				onRefresh();
			}
		});
		onRefresh();
	}

	@Override
	protected void onRefresh() {
		// No page goes as the request object; onHttpResult reads the page field, which pull-down
		// has already reset to 1.
		quickHttpRequest(ID_LIST, new FileSearchRun(srchType, folderId, page, search));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's one header row comes first.
		if (position < 1 || position > adapter.getCount()) {
			return;
		}
		UFileItem it = adapter.getItem(position - 1);
		// In pick mode a folder opens in this same screen by swapping folderId, so the picked file
		// goes straight back to the caller.
		if (it.isFloder() && getIntent().getBooleanExtra("PICK", false)) {
			// picking a file: the folder opens in place
			folderId = it.getId();
			page = 1;
			onRefresh();
		} else if (it.isFloder()) {
			startActivity(intent(this, srchType, it.getId(), it.getName()));
		} else if (getIntent().getBooleanExtra("PICK", false)) {
			setResult(RESULT_OK, new Intent().putExtra("UFileItem", it));
			finish();
		} else if (!it.getIsLocalFile()) {
			download(it);
		}
	}

	/** The row's next button: rename, move, delete, and download for a file. */
	@Override
	public void onUFileItemListener(UFileItem it) {
		menuItem = it;
		// Menu positions are 0 rename, 1 move, 2 delete and 3 download; folders get only three
		// entries, so position 3 comes only from a file.
		String[] items = it.isFloder() ? new String[] { "重命名", "移动", "删除" }
				: new String[] { "重命名", "移动", "删除", "下载" };
		PopupWindows menu = new PopupWindows(this, null, items);
		menu.setOnPopupWindowsItemListener(new OnPopupWindowsItemListener() {
			public void onPopupWindowsItem(int pos) {
				if (pos == 0 || pos == 1) {
					Intent i = new Intent(UFileAct.this, pos == 0 ? URenameAct.class : USelectAct.class);
					i.putExtra("UFileItem", menuItem);
					i.putExtra("srchType", srchType);
					// Both screens get the scope name, the scope's root id, as folderId rather
					// than the current folder.
					i.putExtra("folderId", srchType);
					startActivityForResult(i, pos == 0 ? REQ_RENAME : REQ_MOVE);
				} else if (pos == 2) {
					// The item goes as the request object, so the result handler removes that
					// exact row.
					quickHttpRequest(ID_DEL, menuItem.isFloder() ? new UDirDelRun(menuItem.getId())
							: new UFileDelRun(menuItem.getId()), menuItem);
				} else {
					download(menuItem);
				}
			}
		});
		menu.show();
	}

	private void download(UFileItem it) {
		it.startDownLoad();
		refreshWhileDownloading();
	}

	/** Redraws the rows a while, so that the progress shows as it moves. */
	private void refreshWhileDownloading() {
		// This gives 30 redraws 200 ms apart, about six seconds, after which progress shows only
		// on other redraws.
		ticks = 30;
		listView.postDelayed(new Runnable() {
			public void run() {
				adapter.notifyDataSetChanged();
				if (--ticks > 0) {
					listView.postDelayed(this, 200);
				}
			}
		}, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// && binds tighter than ||, so this returns on any result other than OK. It also returns
		// on a null intent, except for move, which reloads without data.
		if (resultCode != RESULT_OK || data == null && requestCode != REQ_MOVE) {
			return;
		}
		if (requestCode == REQ_CREATE) {
			UFileItem f = (UFileItem) data.getSerializableExtra("UFileItem");
			// Rows are told apart as folders by this flag, so the returned folder is marked here.
			f.setFloder(true);
			adapter.getListRef().add(0, f);
			adapter.notifyDataSetChanged();
			removeEmptyView();
		} else if (requestCode == REQ_RENAME) {
			UFileItem f = (UFileItem) data.getSerializableExtra("UFileItem");
			if (adapter instanceof UFileAttacheAdapter) {
				((UFileAttacheAdapter) adapter).reName(f);
			} else {
				((UFileMyAdapter) adapter).reName(f);
			}
		} else if (requestCode == REQ_MOVE) {
			page = 1;
			onRefresh();
		} else if (requestCode == REQ_PICK) {
			String path = pickedPath(this, data.getData());
			if (path == null) {
				showToast("无法读取该文件");
				return;
			}
			UFileItem f = new UFileItem();
			// No server id yet; reName and del compare ids.
			f.setId("");
			f.setMyFileLocalPath(path);
			f.setIsLocalFile(true);
			// runType 2 is set while the upload runs. onHttpResult replaces it with 0 on success
			// or 3 on failure, and a page-1 listing drops local rows only when they are 0.
			f.setRunType(2);
			adapter.getListRef().add(0, f);
			adapter.notifyDataSetChanged();
			// IdentityHashMap compares keys by reference, and new String makes a distinct key
			// object, so more entries named "file" could sit in the same map.
			IdentityHashMap<String, Object> files = new IdentityHashMap<String, Object>();
			files.put(new String("file"), path);
			// The new row goes as the request object, so the result updates that row's state.
			quickHttpRequest(ID_UPLOAD, new UploadFileCreateRun(folderId, files), f);
		}
	}

	/** The local path of a picked file; a content Uri is first copied into the cache. */
	static String pickedPath(Context c, Uri uri) {
		// A file Uri already names a path. A null Uri gives null, which the caller reports with a
		// toast.
		if (uri == null || "file".equals(uri.getScheme())) {
			return uri == null ? null : uri.getPath();
		}
		// The cache copy is named after the Uri's last path segment, keeping only its final name
		// part: "docs/a.pdf" gives "a.pdf", and a null segment becomes "null".
		File f = new File(c.getCacheDir(), new File(String.valueOf(uri.getLastPathSegment())).getName());
		try {
			InputStream in = c.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(f);
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read returns zero or less.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			// Any failure opening or copying gives null, which the caller turns into the "无法读取该文件"
			// toast.
			return null;
		}
		return f.getPath();
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// A failed upload also falls through to the toast below.
		if (id == ID_UPLOAD) {
			// The upload row keeps its state; the new file comes with the next listing.
			((UFileItem) requestObj).setRunType(obj.isOK() ? 0 : 3);
			adapter.notifyDataSetChanged();
			if (obj.isOK()) {
				page = 1;
				onRefresh();
			}
		}
		// A successful upload matches neither branch below, so only the reload above runs for it.
		if (!obj.isOK()) {
			showToast(obj.getMsg());
		} else if (id == ID_DEL) {
			if (adapter instanceof UFileAttacheAdapter) {
				((UFileAttacheAdapter) adapter).del((UFileItem) requestObj);
			} else {
				// With UFileMyAdapter the row is removed by equality with the request item.
				adapter.getListRef().remove(requestObj);
				adapter.notifyDataSetChanged();
			}
		} else if (id == ID_LIST) {
			FileSearchResultBean o = (FileSearchResultBean) obj;
			if (page == 1) {
				// Upload rows stay until done; the server's rows, a done upload's file among them, are replaced.
				for (int i = adapter.getCount() - 1; i >= 0; i--) {
					if (!adapter.getItem(i).getIsLocalFile() || adapter.getItem(i).getRunType() == 0) {
						adapter.getListRef().remove(i);
					}
				}
			}
			for (UFileItem f : o.getFolders()) {
				f.setFloder(true);
			}
			adapter.addToListBack(o.getFolders());
			adapter.addToListBack(o.getFiles());
			// After an answer to page 1, page becomes 2, so the next pull-up asks for page 2.
			page++;
			// For example, 12 folders and 5 files make 17, which is below 20, so pull-up is turned
			// off; 20 rows keep both directions.
			listView.setMode(o.getFolders().size() + o.getFiles().size() < PERPAGE_SIZE ? Mode.PULL_FROM_START : Mode.BOTH);
		}
		// The empty view is refreshed only after a listing or a delete, not after an upload.
		if (id == ID_LIST || id == ID_DEL) {
			if (adapter.getCount() <= 0) {
				listView.setEmptyView(getEmptyView());
			} else {
				removeEmptyView();
			}
		}
	}
}
