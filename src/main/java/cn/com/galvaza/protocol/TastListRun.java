/*
 * Sets up a paged task list request filtered by scope and search text, and reads the reply into
 * TastListResultBean, whose listData holds TaskItem entries. Each TaskItem nests lists of
 * ChildTasks, Executors and Files records. Only subject, scheduled end and the two creator fields
 * of a task have accessors; the rest are declared without them.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

public class TastListRun extends QuickRunObjectBase {

    public TastListRun(int pageNumber, String scope, String Search) {
        // Page number, scope and search text reach LURLInterface in that order, with null as the
        // form.
        super(LURLInterface.GET_URL_TASKS(pageNumber, scope, Search), null, TastListResultBean.class);
    }

    public static class TastListResultBean extends HttpResultBeanBase {
        /**
         * Starts empty, so an empty reply still leaves an iterable list.
         */
        private List<TaskItem> listData = new Stack<TaskItem>();

        public List<TaskItem> getListData() {
            return listData;
        }

        public void setListData(List<TaskItem> listData) {
            this.listData = listData;
        }
    }

    /**
     * A task; the fields that the task page shows have accessors, so the parser fills them.
     */
    public static class TaskItem {
        /**
         * This list and the Executors and file lists start empty instead of null.
         */
        private List<ChildTasks> ChildTasks = new Stack<ChildTasks>();
        private String activityTypeCode;
        private String CommentQty;
        private String CreatedByName;
        private String OverdueDays;
        private String ParentActivityId;
        private String StatusCode;
        private String calendarType;
        private String createdBy;
        private String createdOn;
        private String description;
        private String displayStatus;
        private String isAllDayEvent;
        private String location;
        private String owningUser;
        private String reminderTime;
        private String scheduledEnd;
        private String scheduledStart;
        private String subject;
        private List<Executors> Executors = new Stack<Executors>();
        private List<Files> file = new Stack<Files>();

        public String getCreatedByName() {
            return CreatedByName;
        }

        public void setCreatedByName(String createdByName) {
            CreatedByName = createdByName;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        /**
         * The scheduled end is held as the reply's raw string; no date parsing happens here.
         */
        public String getScheduledEnd() {
            return scheduledEnd;
        }

        public void setScheduledEnd(String scheduledEnd) {
            this.scheduledEnd = scheduledEnd;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }

    public static class ChildTasks {

    }

    public static class Files {
        private String isAttach;
        private String isMainText;
        private String fileExtension;
        private String createdByName;
        private String fileSize;
        private String name;
        private String createdOn;
        private String date;
        private String link;
        private String shareUrl;
        private String id;
    }

    public static class Executors {
        private String ActivityId;
        private String Executor;
        private String FullName;
        private String PercentComplete;
        private String RoleCode;
        private String StatusCode;
    }

}
