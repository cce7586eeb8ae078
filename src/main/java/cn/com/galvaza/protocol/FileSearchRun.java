/*
 * Describes a file search request and its reply of folders and files, plus helpers on each entry
 * for local paths, upload state and display size. The constructor puts the search type, folder id,
 * page number and search text into the URL. UFileItem also describes local files:
 * setMyFileLocalPath fills in the name and extension from a path, and the _get overrides hand the
 * link, extension and local path to the inherited base.
 */
package cn.com.galvaza.protocol;

import android.text.TextUtils;

import cn.com.galvaza.entity.AttacheFileItemBase;

import com.alibaba.fastjson.annotation.JSONField;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;
import com.norlevel.utils.ParamsCheckUtils;

import java.util.List;
import java.util.Stack;

public class FileSearchRun extends QuickRunObjectBase {
	public FileSearchRun(String srchType, String Folderid, int pageNumber, String search) {
		super(LURLInterface.GET_FILES_SEARCH(srchType, Folderid, pageNumber, search), null,
				FileSearchResultBean.class);
	}

	public static class FileSearchResultBean extends HttpResultBeanBase {
		/**
		 * Both lists start empty, not null, and only a setter can make them null.
		 */
		private List<UFileItem> folders = new Stack<UFileItem>();
		private List<UFileItem> files = new Stack<UFileItem>();

		public List<UFileItem> getFolders() {
			return folders;
		}

		public void setFolders(List<UFileItem> folders) {
			this.folders = folders;
		}

		public List<UFileItem> getFiles() {
			return files;
		}

		public void setFiles(List<UFileItem> files) {
			this.files = files;
		}
	}

	public static class UFileItem extends AttacheFileItemBase {
		private String id;
		private String name;
		private String fileSize;// "0",
		private String createdOn;// "/Date(1659866133000)/",
		private String folderId;//": 0,
		private String shareUrl;// "",
		private String link;
		private String canRead;// true,
		private String canAdmin;//: true
		private String createdByName;
		private String fileExtension;
		private String fileLocalPath;
		/**
		 * Defaults to false. Only setIsLocalFile changes it; setMyFileLocalPath does not.
		 */
		private boolean isLocalFile = false;//是否是本地文件

		public String getFileExtension() {
			return fileExtension;
		}

		public void setFileExtension(String fileExtension) {
			this.fileExtension = fileExtension;
		}

		public String getFileLocalPath() {
			return fileLocalPath;
		}

		public void setFileLocalPath(String fileLocalPath) {
			this.fileLocalPath = fileLocalPath;
		}

		/**
		 * Stores the path. When ParamsCheckUtils finds the path not null or empty, it also
		 * overwrites name and fileExtension using the inherited helpers; for an empty path those
		 * two keep their old values. This method is left out of JSON output.
		 */
		@JSONField(serialize = false)
		public void setMyFileLocalPath(String fileLocalPath) {
			if (!ParamsCheckUtils.isNull(fileLocalPath)) {
				this.setFileExtension(getExtensionName(fileLocalPath));
				this.name = getFileName(fileLocalPath);
			}
			this.fileLocalPath = fileLocalPath;
		}

		@JSONField(serialize = false)
		public String getLocalFileUri() {
			return "file:///" + this.fileLocalPath;
		}

		/**
		 * Treats a non-empty link as meaning the file is on the server, so a null or empty link
		 * counts as not uploaded.
		 */
		@JSONField(serialize = false)
		public boolean hasUpload() {
			return !TextUtils.isEmpty(link);
		}

		public boolean getIsLocalFile() {
			return isLocalFile;
		}

		public void setIsLocalFile(boolean isLocalFile) {
			this.isLocalFile = isLocalFile;
		}

		public String getCreatedByName() {
			return createdByName;
		}

		/**
		 * Divides the byte count by 1024 and formats it to two decimals. For example, "2048" gives
		 * 2048/1024 = 2.0 and then "2.00kb", while null or empty gives "0kb". A non-numeric value
		 * makes Float.parseFloat throw.
		 */
		@JSONField(serialize = false)
		public String getFileSize2KB() {
			String sRet;
			if (ParamsCheckUtils.isNull(this.fileSize)) {
				sRet = "0kb";
			} else {
				float fSize = Float.parseFloat(this.fileSize) / 1024.0F;
				String sSize = String.format("%.2f", Float.valueOf(fSize));
				sRet = sSize + "kb";
			}
			return sRet;
		}

		public void setCreatedByName(String createdByName) {
			this.createdByName = createdByName;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getFileSize() {
			return fileSize;
		}

		public void setFileSize(String fileSize) {
			this.fileSize = fileSize;
		}

		public String getCreatedOn() {
			return createdOn;
		}

		public void setCreatedOn(String createdOn) {
			this.createdOn = createdOn;
		}

		public String getFolderId() {
			return folderId;
		}

		public void setFolderId(String folderId) {
			this.folderId = folderId;
		}

		public String getShareUrl() {
			return shareUrl;
		}

		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public String getCanRead() {
			return canRead;
		}

		public void setCanRead(String canRead) {
			this.canRead = canRead;
		}

		public String getCanAdmin() {
			return canAdmin;
		}

		public void setCanAdmin(String canAdmin) {
			this.canAdmin = canAdmin;
		}

		/**
		 * These three overrides let the base class read the link, extension and local path through
		 * its own accessors. All three are kept out of JSON output.
		 */
		@Override
		@JSONField(serialize = false)
		protected String _getLink() {
			return this.getLink();
		}

		@Override
		@JSONField(serialize = false)
		protected String _getFileExtension() {
			return this.getFileExtension();
		}

		@Override
		@JSONField(serialize = false)
		protected String _getFileLocalPath() {
			return this.getFileLocalPath();
		}
	}

}
