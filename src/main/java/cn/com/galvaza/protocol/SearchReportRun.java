/*
 * Describes a paged work-report search request and the shape of its reply. The constructor gives
 * the superclass the value LURLInterface.GET_REPORT_SEARCH returns for the type code, scope,
 * search text, page and owner, no form map, and SearchReportResultBean as the reply type. That
 * bean holds SearchItem reports, and each report lazily derives and caches a thumbnail URL list
 * and a FileItem list from its ImgItem pictures.
 */
package cn.com.galvaza.protocol;

import com.alibaba.fastjson.annotation.JSONField;
import com.norlevel.imgutils.FileItem;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

public class SearchReportRun extends QuickRunObjectBase {

    /**
     * The five arguments reach LURLInterface in the order they arrive, and null fills the form
     * slot.
     */
    public SearchReportRun(String worklogtypecode, String scope, String search, int pageNumber,
            String owningUser) {
        super(LURLInterface.GET_REPORT_SEARCH(worklogtypecode, scope, search, pageNumber,
                owningUser), null, SearchReportResultBean.class);
    }

    public static class SearchReportResultBean extends HttpResultBeanBase {
        /**
         * Starts empty, so a reply with no items still yields an iterable list.
         */
        private List<SearchItem> listData = new Stack<SearchItem>();

        public List<SearchItem> getListData() {
            return listData;
        }

        public void setListData(List<SearchItem> listData) {
            this.listData = listData;
        }
    }

    /**
     * One report from the search reply; dates, counts and week, month and year numbers stay as
     * strings, and only IsRead is a boolean, which defaults to false.
     */
    public static class SearchItem {
        private String WorklogId;
        private String Name;
        private String OwningUser;
        private String OwningBusinessUnit;
        private String WorklogType;
        private String StartDate;
        private String EndDate;
        private String CreatedOn;
        private String ModifiedOn;
        private String CommentQty;
        private String LikeQty;
        private String YearNumber;
        private String MonthNumber;
        private String WeekNumber;
        private String ContentBody;
        private boolean IsRead;
        private String Location;
        private String OwningUserName;
        private List<ImgItem> imgs = new Stack<ImgItem>();

        /**
         * Cache for getThumbnailPicUrls; null means not built, and fastjson skips it when writing.
         */
        @JSONField(serialize = false)
        private List<String> _imgs = null;

        /**
         * Cache for getFileItemList under the same null-means-unbuilt rule.
         */
        @JSONField(serialize = false)
        private List<FileItem> _files = null;

        public List<ImgItem> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgItem> imgs) {
            this.imgs = imgs;
        }

        public String getModifiedOn() {
            return ModifiedOn;
        }

        public void setModifiedOn(String modifiedOn) {
            ModifiedOn = modifiedOn;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public void setCreatedOn(String createdOn) {
            CreatedOn = createdOn;
        }

        public String getOwningUserName() {
            return OwningUserName;
        }

        public void setOwningUserName(String owningUserName) {
            OwningUserName = owningUserName;
        }

        public String getWorklogId() {
            return WorklogId;
        }

        public void setWorklogId(String worklogId) {
            WorklogId = worklogId;
        }

        public String getLocation() {
            return Location;
        }

        public void setLocation(String location) {
            Location = location;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getOwningUser() {
            return OwningUser;
        }

        public void setOwningUser(String owningUser) {
            OwningUser = owningUser;
        }

        public String getOwningBusinessUnit() {
            return OwningBusinessUnit;
        }

        public void setOwningBusinessUnit(String owningBusinessUnit) {
            OwningBusinessUnit = owningBusinessUnit;
        }

        public String getWorklogType() {
            return WorklogType;
        }

        public void setWorklogType(String worklogType) {
            WorklogType = worklogType;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String startDate) {
            StartDate = startDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String endDate) {
            EndDate = endDate;
        }

        public String getYearNumber() {
            return YearNumber;
        }

        public void setYearNumber(String yearNumber) {
            YearNumber = yearNumber;
        }

        public String getMonthNumber() {
            return MonthNumber;
        }

        public void setMonthNumber(String monthNumber) {
            MonthNumber = monthNumber;
        }

        public String getWeekNumber() {
            return WeekNumber;
        }

        public void setWeekNumber(String weekNumber) {
            WeekNumber = weekNumber;
        }

        public String getContentBody() {
            return ContentBody;
        }

        public void setContentBody(String contentBody) {
            ContentBody = contentBody;
        }

        public String getCommentQty() {
            return CommentQty;
        }

        public void setCommentQty(String commentQty) {
            CommentQty = commentQty;
        }

        public String getLikeQty() {
            return LikeQty;
        }

        public void setLikeQty(String likeQty) {
            LikeQty = likeQty;
        }

        public boolean getIsRead() {
            return IsRead;
        }

        public void setIsRead(boolean isRead) {
            IsRead = isRead;
        }
        /**
         * Collects each image's thumbnail path, in image order, on first call and returns that
         * same cached list later. Replacing imgs with setImgs afterwards leaves the result
         * unchanged, so call it once imgs is final. Example: images with thumbnails a and b give
         * [a, b], and no images give an empty list.
         */
        @JSONField(serialize = false)
        public List<String> getThumbnailPicUrls() {
            if (_imgs == null) {
                _imgs = new Stack<String>();
                for (ImgItem it : imgs) {
                    _imgs.add(it.getThumbnailPath());
                }
            }
            return _imgs;
        }
        /**
         * Creates one FileItem per image carrying the thumbnail path, not the full path, and
         * caches the list on first call like getThumbnailPicUrls.
         */
        @JSONField(serialize = false)
        public List<FileItem> getFileItemList() {
            if (_files == null) {
                _files = new Stack<FileItem>();
                for (ImgItem it : imgs) {
                    FileItem f = new FileItem();
                    f.setFileUrl(it.getThumbnailPath());
                    _files.add(f);
                }
            }
            return _files;
        }
    }


    /**
     * Picture attached to a report; only thumbnailPath is read by the derived lists above.
     */
    public static class ImgItem {
        private String id;
        private String path;
        private String thumbnailPath;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public void setThumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
        }
    }
}
