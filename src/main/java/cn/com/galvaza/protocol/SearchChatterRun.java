/*
 * Describes a paged chatter search request and the shape of its reply. The constructor gives the
 * superclass the value LURLInterface.GET_CHATTER_SEARCH returns for the search text, page and
 * creator, no form map, and SearchChatterResultBean as the reply type. That bean holds
 * SearchChatterItem posts, each with an optional Poll of PollOption entries and a list of
 * ChatterImgItem pictures. Items build thumbnail URL lists, FileItem lists and poll state from
 * these nested objects on demand, and cache the two lists after their first build.
 */
package cn.com.galvaza.protocol;

import com.alibaba.fastjson.annotation.JSONField;
import com.norlevel.imgutils.FileItem;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

public class SearchChatterRun extends QuickRunObjectBase {

    /**
     * Arguments reach LURLInterface in the order they arrive, and null is passed where a form map
     * could go.
     */
    public SearchChatterRun(String search, int pageNumber, String createdBy) {
        super(LURLInterface.GET_CHATTER_SEARCH(search, pageNumber, createdBy), null,
                SearchChatterResultBean.class);
    }

    public static class SearchChatterResultBean extends HttpResultBeanBase {
        /**
         * Starts as an empty list, so callers can iterate it before setListData runs; the Stack is
         * used only through the List interface.
         */
        private List<SearchChatterItem> listData = new Stack<SearchChatterItem>();

        public List<SearchChatterItem> getListData() {
            return listData;
        }

        public void setListData(List<SearchChatterItem> listData) {
            this.listData = listData;
        }
    }

    /**
     * One post from the search reply; counts, coordinates and timestamps are all kept as strings,
     * so any numeric use needs parsing by the caller.
     */
    public static class SearchChatterItem {
        private String ChatterId;
        private String BuidingName;
        private String Location;
        private String Longitude;
        private String Latitude;
        private String NumOfComment;
        private String NumOfLike;
        private String NumOfForward;
        private String CreatedOn;
        private String ModifiedOn;
        private String CreatedBy;
        private String OwningUser;
        private String OwningUserName;
        private String VisibleType;
        private String ChatterTypeCode;
        private String Description;
        /**
         * Starts as an empty Poll with no options, so isHasOptions yields false for a post without
         * poll data; isHasOptions also copes with setPoll(null).
         */
        private Poll Poll = new Poll();
        private List<ChatterImgItem> imgs = new Stack<ChatterImgItem>();
        /**
         * Cache for getThumbnailPicUrls; null means not built yet, and the annotation keeps it out
         * of fastjson output.
         */
        @JSONField(serialize = false)
        private List<String> _imgs = null;

        /**
         * Cache for getFileItemList, with the same null-means-unbuilt rule, also kept out of
         * fastjson output.
         */
        @JSONField(serialize = false)
        private List<FileItem> _files = null;

        public Poll getPoll() {
            return Poll;
        }

        public void setPoll(Poll poll) {
            Poll = poll;
        }

        public String getChatterId() {
            return ChatterId;
        }

        public void setChatterId(String chatterId) {
            ChatterId = chatterId;
        }

        public String getBuidingName() {
            return BuidingName;
        }

        public void setBuidingName(String buidingName) {
            BuidingName = buidingName;
        }

        public String getLocation() {
            return Location;
        }

        public void setLocation(String location) {
            Location = location;
        }

        public String getLongitude() {
            return Longitude;
        }

        public void setLongitude(String longitude) {
            Longitude = longitude;
        }

        public String getLatitude() {
            return Latitude;
        }

        public void setLatitude(String latitude) {
            Latitude = latitude;
        }

        public String getNumOfComment() {
            return NumOfComment;
        }

        public void setNumOfComment(String numOfComment) {
            NumOfComment = numOfComment;
        }

        public String getNumOfLike() {
            return NumOfLike;
        }

        public void setNumOfLike(String numOfLike) {
            NumOfLike = numOfLike;
        }

        public String getNumOfForward() {
            return NumOfForward;
        }

        public void setNumOfForward(String numOfForward) {
            NumOfForward = numOfForward;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public void setCreatedOn(String createdOn) {
            CreatedOn = createdOn;
        }

        public String getModifiedOn() {
            return ModifiedOn;
        }

        public void setModifiedOn(String modifiedOn) {
            ModifiedOn = modifiedOn;
        }

        public String getCreatedBy() {
            return CreatedBy;
        }

        public void setCreatedBy(String createdBy) {
            CreatedBy = createdBy;
        }

        public String getOwningUser() {
            return OwningUser;
        }

        public void setOwningUser(String owningUser) {
            OwningUser = owningUser;
        }

        public String getOwningUserName() {
            return OwningUserName;
        }

        public void setOwningUserName(String owningUserName) {
            OwningUserName = owningUserName;
        }

        public String getVisibleType() {
            return VisibleType;
        }

        public void setVisibleType(String visibleType) {
            VisibleType = visibleType;
        }

        public String getChatterTypeCode() {
            return ChatterTypeCode;
        }

        public void setChatterTypeCode(String chatterTypeCode) {
            ChatterTypeCode = chatterTypeCode;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public List<ChatterImgItem> getImgs() {
            return imgs;
        }

        public void setImgs(List<ChatterImgItem> imgs) {
            this.imgs = imgs;
        }

        /**
         * Builds the list of each image's thumbnail path, in image order, on the first call and
         * returns that same list afterwards. The cache is never cleared, so a later setImgs does
         * not change the result; call this only once imgs is final. Example: two images with
         * thumbnails t1 and t2 give [t1, t2], and no images give an empty list.
         */
        @JSONField(serialize = false)
        public List<String> getThumbnailPicUrls() {
            if (_imgs == null) {
                _imgs = new Stack<String>();
                for (ChatterImgItem it : imgs) {
                    _imgs.add(it.getThumbnailPath());
                }
            }
            return _imgs;
        }

        /**
         * Wraps each image's thumbnail path, not its full path, in a new FileItem and caches the
         * list on first call, just as getThumbnailPicUrls does.
         */
        @JSONField(serialize = false)
        public List<FileItem> getFileItemList() {
            if (_files == null) {
                _files = new Stack<FileItem>();
                for (ChatterImgItem it : imgs) {
                    FileItem f = new FileItem();
                    f.setFileUrl(it.getThumbnailPath());
                    _files.add(f);
                }
            }
            return _files;
        }

        /**
         * True only when a poll is present and at least one of its options is marked polled; a
         * null Poll gives false instead of failing.
         */
        @JSONField(serialize = false)
        public boolean isHasOptions() {
            return (Poll != null) ? Poll.isHasOptions() : false;
        }
    }

    public static class Poll {
        private String PollId;
        private String Title;
        private String PollType;
        private String TotalPeoples;
        private List<PollOption> Options = new Stack<PollOption>();

        public String getPollId() {
            return PollId;
        }

        public void setPollId(String pollId) {
            PollId = pollId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getPollType() {
            return PollType;
        }

        public void setPollType(String pollType) {
            PollType = pollType;
        }

        public String getTotalPeoples() {
            return TotalPeoples;
        }

        public void setTotalPeoples(String totalPeoples) {
            TotalPeoples = totalPeoples;
        }

        public List<PollOption> getOptions() {
            return Options;
        }

        public void setOptions(List<PollOption> options) {
            Options = options;
        }

        /**
         * Scans options in order and stops at the first one with IsPolled set, so it tests for a
         * chosen option, not for options being present. Options marked [false, true] give true;
         * [false, false] or an empty list give false. It is package-private, and
         * SearchChatterItem.isHasOptions is the caller shown.
         */
        @JSONField(serialize = false)
        boolean isHasOptions() {
            for (PollOption o : Options) {
                if (o.IsPolled)
                    return true;
            }
            return false;
        }

        /**
         * Joins the ids of polled options with commas, putting a comma only before the second and
         * later ids. Example: a (polled), b (not), c (polled) give "a,c"; with none polled the
         * result is an empty string.
         */
        @JSONField(serialize = false)
        public String getAllSelOptions() {
            StringBuilder sb = new StringBuilder();
            for (PollOption o : Options) {
                if (o.getIsPolled()) {
                    if (sb.length() > 0)
                        sb.append(",");
                    sb.append(o.getPollOptionId());
                }
            }
            return sb.toString();
        }
    }

    /**
     * IsPolled is a primitive boolean, so it reads false unless something sets it.
     */
    public static class PollOption {
        private String PollOptionId;
        private int SortNumber;
        private String Option;
        private String PollQty;
        private boolean IsPolled;

        public String getPollOptionId() {
            return PollOptionId;
        }

        public void setPollOptionId(String pollOptionId) {
            PollOptionId = pollOptionId;
        }

        public int getSortNumber() {
            return SortNumber;
        }

        public void setSortNumber(int sortNumber) {
            SortNumber = sortNumber;
        }

        public String getOption() {
            return Option;
        }

        public void setOption(String option) {
            Option = option;
        }

        public String getPollQty() {
            return PollQty;
        }

        public void setPollQty(String pollQty) {
            PollQty = pollQty;
        }

        public boolean getIsPolled() {
            return IsPolled;
        }

        public void setIsPolled(boolean isPolled) {
            IsPolled = isPolled;
        }
    }

    public static class ChatterImgItem {
        private String ChatterId;
        private String path;
        private String thumbnailPath;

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
