package cn.com.galvaza.entity;

/**
 * A picked local file: its path, the name shown in the list, and a guid that identifies it there.
 */
public class FilePickerItem {
	private String localPath;
	private String localName;
	/**
	 * Rows are told apart by this guid, not by path or name.
	 */
	private String guid;

	public String getLocalPath() {
		return localPath;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public String getLocalName() {
		return localName;
	}
	public void setLocalName(String localName) {
		this.localName = localName;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
}
