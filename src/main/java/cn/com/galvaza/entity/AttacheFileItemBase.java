package cn.com.galvaza.entity;

import android.content.Context;

import cn.com.galvaza.oaact.MyApplet;
import cn.com.galvaza.oaact.R;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Base of the file items (attachments, cloud files): type icon, folder flag, upload state and a
 * download of the item's link with progress. Adapters read the progress on their next refresh.
 */
public abstract class AttacheFileItemBase implements Serializable
{
	private static final long serialVersionUID = 1L;

	private boolean floder = false;
	// 0..100, for the download or the upload
	private volatile int progress = 0;
	// Upload state, starts as waiting (see getRunType)
	private volatile int runType = 1;
	// The running download, if any; never serialized.
	private transient volatile DownLoadTask task;

	/** Link of the remote file. */
	protected abstract String _getLink();

	/** Extension given by the server or the local path, may be null. */
	protected abstract String _getFileExtension();

	/** Path of a local file, may be null. */
	protected abstract String _getFileLocalPath();

	public boolean isFloder()
	{
		return floder;
	}

	public void setFloder(boolean floder)
	{
		this.floder = floder;
	}

	/**
	 * Progress and upload state are runtime values and stay out of the JSON.
	 */
	@JSONField(serialize = false)
	public int getProgress()
	{
		return progress;
	}

	/**
	 * Upload state: 0 done, 1 waiting, 2 uploading, 3 failed, 4 cancelled.
	 */
	@JSONField(serialize = false)
	public int getRunType()
	{
		return runType;
	}

	/** Set by the screen that uploads the item. */
	public void setRunType(int runType)
	{
		this.runType = runType;
	}

	/**
	 * Type icon chosen by the extension; folders get the folder icon.
	 */
	@JSONField(serialize = false)
	public int getImgResId()
	{
		if (isFloder())
			return R.drawable.ic_floder;
		// The extension from myExtension is already lower case, so these exact compares catch
		// "PDF" too.
		String ext = myExtension();
		if ("doc".equals(ext) || "docx".equals(ext))
			return R.drawable.file_doc;
		if ("pdf".equals(ext))
			return R.drawable.file_pdf;
		if ("jpg".equals(ext) || "jpeg".equals(ext) || "png".equals(ext) || "gif".equals(ext)
				|| "bmp".equals(ext))
			return R.drawable.file_pic;
		if ("ppt".equals(ext) || "pptx".equals(ext))
			return R.drawable.file_ppt;
		if ("txt".equals(ext))
			return R.drawable.file_txt;
		if ("xls".equals(ext) || "xlsx".equals(ext))
			return R.drawable.file_xls;
		return R.drawable.file_unkonwn;
	}

	/**
	 * Extension of the last path part without the dot ("" when there is none).
	 */
	public String getExtensionName(String path)
	{
		String name = getFileName(path);
		int i = name.lastIndexOf('.');
		// A trailing dot gives "" as well: "a." has no extension, and "a.tar.gz" gives "gz".
		if (i < 0 || i == name.length() - 1)
			return "";
		return name.substring(i + 1);
	}

	/**
	 * Last part of a path or URL, after the last '/' or '\'.
	 */
	public String getFileName(String path)
	{
		if (path == null)
			return "";
		// The later separator wins, so "a/b\c.txt" gives "c.txt". With neither separator i is -1
		// and the whole string is returned.
		int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return path.substring(i + 1);
	}

	/**
	 * Downloads the link on a background thread into <files or cache>/download/<name>. Does
	 * nothing when there is no http(s) link or a download is already running.
	 */
	public void startDownLoad()
	{
		String link = _getLink();
		if (link == null)
			return;
		link = link.trim();
		String lower = link.toLowerCase(Locale.US);
		if (!lower.startsWith("http://") && !lower.startsWith("https://"))
			return;
		// One download per item at a time. This is checked after the link test, so a link that is
		// not http(s) never blocks a later call.
		if (task != null)
			return;
		File dir = downLoadDir();
		if (dir == null)
			return;
		File file = new File(dir, downLoadName(link));
		// Already downloaded.
		if (progress >= 100 && file.isFile())
			return;
		DownLoadTask t = new DownLoadTask(link, file);
		// task is set before the thread starts, so a second call returns early and the thread
		// passes its isMine check.
		task = t;
		progress = 0;
		Thread th = new Thread(t, "download");
		// A daemon thread does not keep the process alive.
		th.setDaemon(true);
		th.start();
	}

	/**
	 * Cancels a running download; the partial file is removed and progress goes back to 0.
	 */
	public void stop()
	{
		DownLoadTask t = task;
		if (t == null)
			return;
		// Clearing task first makes isMine false for the running thread, so it neither writes
		// progress nor renames its file.
		task = null;
		t.cancel();
		// The reset is done here because run's finally leaves progress alone once task is no
		// longer its own.
		progress = 0;
	}

	// Normalized extension: server field, else local path, else link.
	private String myExtension()
	{
		String ext = _getFileExtension();
		// A blank server extension counts as none.
		if (ext == null || ext.trim().length() == 0)
			ext = getExtensionName(_getFileLocalPath());
		if (ext == null || ext.length() == 0)
			ext = getExtensionName(stripQuery(_getLink()));
		if (ext == null)
			return "";
		ext = ext.trim().toLowerCase(Locale.US);
		if (ext.startsWith("."))
			ext = ext.substring(1);
		return ext;
	}

	private static String stripQuery(String link)
	{
		if (link == null)
			return null;
		int i = link.indexOf('?');
		if (i >= 0)
			link = link.substring(0, i);
		i = link.indexOf('#');
		if (i >= 0)
			link = link.substring(0, i);
		return link;
	}

	// Local name: the link's file name, with the known extension added when it lacks one.
	private String downLoadName(String link)
	{
		String name = getFileName(stripQuery(link));
		try
		{
			// Percent escapes become characters, e.g. "my%20file.pdf" becomes "my file.pdf"; if
			// decoding fails, the raw name is kept.
			name = java.net.URLDecoder.decode(name, "UTF-8");
		} catch (Exception e)
		{
		}
		// Characters that many file systems reject in names become "_".
		name = name.replaceAll("[\\\\/:*?\"<>|]", "_");
		if (name.length() == 0)
			name = "file_" + Integer.toHexString(link.hashCode());
		String ext = myExtension();
		// "report" with the known extension "pdf" becomes "report.pdf"; a name that already has an
		// extension is left as it is.
		if (ext.length() > 0 && getExtensionName(name).length() == 0)
			name = name + "." + ext;
		return name;
	}

	private static File downLoadDir()
	{
		Context ctx = MyApplet.getInstance();
		if (ctx == null)
			return null;
		File dir = null;
		try
		{
			// The external files folder can be null when storage is unavailable, and then the
			// cache folder is used.
			dir = ctx.getExternalFilesDir("download");
		} catch (Exception e)
		{
		}
		if (dir == null)
			dir = new File(ctx.getCacheDir(), "download");
		// Null when the folder can't be created; startDownLoad then does nothing.
		if (!dir.isDirectory() && !dir.mkdirs())
			return null;
		return dir;
	}

	/**
	 * One download; writes the item's progress only while it is still the item's task.
	 */
	private class DownLoadTask implements Runnable
	{
		private final String link;
		private final File file;
		private volatile boolean cancelled = false;
		private volatile HttpURLConnection conn;

		DownLoadTask(String link, File file)
		{
			this.link = link;
			this.file = file;
		}

		void cancel()
		{
			cancelled = true;
			HttpURLConnection c = conn;
			if (c != null)
				c.disconnect();
		}

		private boolean isMine()
		{
			return !cancelled && task == this;
		}

		@Override
		public void run()
		{
			// Bytes go to a ".part" file that is renamed only at the end, so the final name never
			// holds a partial download.
			File tmp = new File(file.getPath() + ".part");
			boolean ok = false;
			InputStream in = null;
			OutputStream out = null;
			try
			{
				HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
				// Kept so cancel can disconnect and break a read that is blocking.
				conn = c;
				c.setConnectTimeout(15000);
				c.setReadTimeout(30000);
				c.setInstanceFollowRedirects(true);
				// A cancel can come before conn was set, so this is checked before the request
				// goes out.
				if (cancelled)
					return;
				int code = c.getResponseCode();
				// A non-2xx reply ends here; finally then sets progress to 0.
				if (code < 200 || code >= 300)
					return;
				// -1 when the server gives no length.
				long total = c.getContentLength();
				in = c.getInputStream();
				out = new FileOutputStream(tmp);
				byte[] buf = new byte[8192];
				long read = 0;
				int n;
				while ((n = in.read(buf)) != -1)
				{
					if (!isMine())
						return;
					out.write(buf, 0, n);
					read += n;
					// Unknown length keeps 1 until the end; a known one stays below 100 until done.
					int p = total > 0 ? (int) (read * 100 / total) : 1;
					// Clamped to 1..99 so that 100 means only that the rename succeeded. For
					// example, 4096 of 8192 bytes gives 50.
					if (p < 1)
						p = 1;
					if (p > 99)
						p = 99;
					progress = p;
				}
				// Closed before the rename, so every byte is written when the file takes its final
				// name.
				out.close();
				out = null;
				if (!isMine())
					return;
				// Any earlier copy is removed first, since renameTo can fail when the target
				// exists.
				if (file.exists())
					file.delete();
				ok = tmp.renameTo(file);
			} catch (Exception e)
			{
				ok = false;
			} finally
			{
				try
				{
					if (in != null)
						in.close();
				} catch (Exception e)
				{
				}
				try
				{
					if (out != null)
						out.close();
				} catch (Exception e)
				{
				}
				HttpURLConnection c = conn;
				if (c != null)
					c.disconnect();
				// Failures and cancels leave no partial file behind.
				if (!ok)
					tmp.delete();
				// Only the current task writes the end state; after stop or a newer download,
				// progress is left as it is.
				if (task == this)
				{
					progress = ok ? 100 : 0;
					task = null;
				}
			}
		}
	}
}
