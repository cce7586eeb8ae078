/*
 * Requests one page of recommended news: the constructor builds the URL from the page number and
 * content type code, and passes it to QuickRunObjectBase with no parameter map and NewsResultBean
 * as the result class. NewsResultBean holds a list of NewsItem, and each NewsItem holds its own
 * list of ImgItem thumbnails. NewsItem and ImgItem are Serializable, so a whole item can be
 * written into an Intent or Bundle extra.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.io.Serializable;
import java.util.List;
import java.util.Stack;

/**
 * Recommended news ("推荐") for one page; its result type is shared by the other news lists.
 */
public class NewsDefaultListRun extends QuickRunObjectBase {

	/**
	 * PageNumber and contentTypeCode reach the server only through the URL that
	 * GET_URL_NEWS_DEFAULT_GETLIST builds from them.
	 */
	public NewsDefaultListRun(int PageNumber, int contentTypeCode) {
		super(LURLInterface.GET_URL_NEWS_DEFAULT_GETLIST(PageNumber, contentTypeCode), null, NewsResultBean.class);
	}

	public static class NewsResultBean extends HttpResultBeanBase {
		/**
		 * The default is an empty Stack, which is a List, so getListData is not null unless
		 * setListData replaces the list with null. Only the List interface is used on it here.
		 */
		private List<NewsItem> listData = new Stack<NewsItem>();

		public List<NewsItem> getListData() {
			return listData;
		}

		public void setListData(List<NewsItem> listData) {
			this.listData = listData;
		}
	}

	/**
	 * One news or notice; coverDisplay picks the row layout (LeftTitle, RightTitle,
	 * BelowTitleBigImg, BelowGrid).
	 */
	public static class NewsItem implements Serializable {
		/**
		 * A fixed serialVersionUID keeps serialized items readable across builds, as long as the
		 * fields stay compatible.
		 */
		private static final long serialVersionUID = 1L;
		private String id;
		private String title;
		private String deptName;
		private int commentCount;
		private String createdOn;
		private String thumbnailImgPath;
		private String bigImgPath;
		private String coverDisplay;
		/**
		 * This is empty, not null, for an item that has no images, unless setImgs replaces it.
		 */
		private List<ImgItem> imgs = new Stack<ImgItem>();

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDeptName() {
			return deptName;
		}

		public void setDeptName(String deptName) {
			this.deptName = deptName;
		}

		public int getCommentCount() {
			return commentCount;
		}

		public void setCommentCount(int commentCount) {
			this.commentCount = commentCount;
		}

		public String getCreatedOn() {
			return createdOn;
		}

		public void setCreatedOn(String createdOn) {
			this.createdOn = createdOn;
		}

		public String getThumbnailImgPath() {
			return thumbnailImgPath;
		}

		public void setThumbnailImgPath(String thumbnailImgPath) {
			this.thumbnailImgPath = thumbnailImgPath;
		}

		public String getBigImgPath() {
			return bigImgPath;
		}

		public void setBigImgPath(String bigImgPath) {
			this.bigImgPath = bigImgPath;
		}

		public String getCoverDisplay() {
			return coverDisplay;
		}

		public void setCoverDisplay(String coverDisplay) {
			this.coverDisplay = coverDisplay;
		}

		public List<ImgItem> getImgs() {
			return imgs;
		}

		public void setImgs(List<ImgItem> imgs) {
			this.imgs = imgs;
		}
	}

	public static class ImgItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String thumbnailPath;

		public String getThumbnailPath() {
			return thumbnailPath;
		}

		public void setThumbnailPath(String thumbnailPath) {
			this.thumbnailPath = thumbnailPath;
		}
	}
}
