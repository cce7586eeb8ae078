/*
 * Requests one entity's details by Id and reads the reply into EntityInfoResultBean, which wraps
 * an EntityInfoItem with schedule, state, owner, resource, a comma-separated attachs string and a
 * list of ApproversItem. Scheduled start and end are stored as received and reformatted only when
 * read: the plain getters turn slash dates into dash form, the 2Format getters into a compact
 * minute-precision string. Derived getters split attachs into a list and map approvers to
 * UnitandaddressRun.UnitandaddressItem, and are marked serialize = false so fastjson leaves them
 * out. The plain schedule getters are not marked, so serialized output carries the dash form
 * rather than the raw value.
 */
package cn.com.galvaza.protocol;

import com.alibaba.fastjson.annotation.JSONField;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;
import com.norlevel.utils.ParamsCheckUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Stack;

/**
 * @des 获取实体详细信息
 */
public class EntityInfoRun extends QuickRunObjectBase {
	/**
	 * 构造方法
	 * 
	 * @param Id
	 *            实体 id
	 */
	public EntityInfoRun(String Id) {
		// String.valueOf(20035) passes the literal as the string "20035", so the first URL
		// argument is the same for every instance and only Id varies.
		super(LURLInterface.GET_URL_ENTITY_INFO_GET(String.valueOf(20035), Id), null, EntityInfoResultBean.class);
	}

	public static class EntityInfoResultBean extends HttpResultBeanBase {
		/**
		 * Starts as an empty EntityInfoItem so getData returns an object, not null, unless setData
		 * replaces it.
		 */
		private EntityInfoItem data = new EntityInfoItem();

		public EntityInfoResultBean() {
		}

		public EntityInfoItem getData() {
			return data;
		}

		public void setData(EntityInfoItem data) {
			this.data = data;
		}

	}

	// 实体对象
	public static class EntityInfoItem {
		private String scheduledEnd;
		private String scheduledStart;
		private String subject;
		private String description;
		private String stateName;
		private String id;
		private String resourceId;
		private String resourceIdName;
		private String owningUserName;
		private String owningUser;
		private String stateCode;
		private String attachs;
		/**
		 * Starts empty so getApprovers2List can loop over it when no approvers were set.
		 */
		private List<ApproversItem> approvers = new Stack<EntityInfoRun.ApproversItem>();

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getResourceId() {
			return resourceId;
		}

		public void setResourceId(String resourceId) {
			this.resourceId = resourceId;
		}

		public String getResourceIdName() {
			return resourceIdName;
		}

		public void setResourceIdName(String resourceIdName) {
			this.resourceIdName = resourceIdName;
		}

		public String getScheduledStart() {
			// Returns the converted value, not the stored one; writing that value back through
			// setScheduledStart stores the dash form, which getScheduled2F then returns unchanged
			// but getScheduledStart2Format can no longer compact.
			return getScheduled2F(scheduledStart);
		}

		/**
		 * @des 获取时间格式 精确到分
		 */
		@JSONField(serialize = false)
		public String getScheduledStart2Format() {
			// Reads the raw field, not getScheduledStart, because the dash form returned there
			// would not parse against the slash pattern used by getScheduled2Format.
			return getScheduled2Format(scheduledStart);
		}

		public void setScheduledStart(String scheduledStart) {
			this.scheduledStart = scheduledStart;
		}

		/**
		 * @des 获取时间格式 精确到分
		 */
		@JSONField(serialize = false)
		public String getScheduledEnd2Format() {
			// Reads the raw field for the same reason as getScheduledStart2Format.
			return getScheduled2Format(scheduledEnd);
		}

		public String getScheduledEnd() {
			return getScheduled2F(scheduledEnd);
		}

		/**
		 * Converts e.g. "2020/3/5 09:07:00" to "2020-03-05 09:07:00". If parsing fails, or there
		 * is no time, the input comes back unchanged.
		 */
		@JSONField(serialize = false)
		private static String getScheduled2F(String s) {
			// Null is returned as is; DateFormat.parse would throw NullPointerException on it,
			// which the ParseException catch does not handle.
			if (s == null) {
				return s;
			}
			// A new formatter on each call, since SimpleDateFormat holds mutable state and is not
			// thread-safe; single-letter M and d accept month and day with or without a leading
			// zero.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/M/d HH:mm:ss");
			try {
				Date d = formatter.parse(s);
				SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// MM and dd pad to two digits, so month 3 becomes 03 and day 5 becomes 05 in the
				// output.
				s = formatter1.format(d);
			} catch (ParseException e) {

			}
			// After a parse failure s still holds the input, so text in another layout, such as an
			// already dash-formatted value, comes back unchanged.
			return s;
		}

		/**
		 * Converts e.g. "2020/03/05 09:07:00" to "202003050907", cutting off the seconds. If
		 * parsing fails, or there is no time, the input comes back unchanged.
		 */
		@JSONField(serialize = false)
		private static String getScheduled2Format(String s) {
			if (s == null) {
				return s;
			}
			// Same per-call formatter as getScheduled2F; when parsing, the digit count of numeric
			// fields is not enforced here, so the MM/dd pattern also reads unpadded month and day.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			try {
				Date d = formatter.parse(s);
				SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMddHHmm");
				// yyyyMMddHHmm drops separators and seconds, so a time of 09:07:45 ends the result
				// with 0907.
				s = formatter1.format(d);
			} catch (ParseException e) {

			}
			return s;
			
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

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getStateName() {
			return stateName;
		}

		public void setStateName(String stateName) {
			this.stateName = stateName;
		}

		public String getOwningUserName() {
			return owningUserName;
		}

		public void setOwningUserName(String owningUserName) {
			this.owningUserName = owningUserName;
		}

		public String getStateCode() {
			return stateCode;
		}

		public void setStateCode(String stateCode) {
			this.stateCode = stateCode;
		}

		public String getAttachs() {
			return attachs;
		}

		@JSONField(serialize = false)
		public List<String> getAttache2List() {
			List<String> list;
			// ParamsCheckUtils.isNull decides the empty case, and that branch returns a mutable
			// empty Stack.
			if (ParamsCheckUtils.isNull(attachs)) {
				list = new Stack<String>();
			} else {
				// Arrays.asList wraps the split array as a fixed-size list, so add or remove on it
				// throws UnsupportedOperationException; split drops trailing empty strings, so
				// "a,b," gives [a, b] while "a,,b" keeps an empty middle element.
				list = Arrays.asList(attachs.split(","));
			}
			return list;
		}

		public void setAttachs(String attachs) {
			this.attachs = attachs;
		}

		public String getOwningUser() {
			return owningUser;
		}

		public void setOwningUser(String owningUser) {
			this.owningUser = owningUser;
		}

		public List<ApproversItem> getApprovers() {
			return approvers;
		}

		public void setApprovers(List<ApproversItem> approvers) {
			this.approvers = approvers;
		}

		@JSONField(serialize = false)
		public List<UnitandaddressRun.UnitandaddressItem> getApprovers2List() {
			// A fresh list on each call with one new converted item per approver, in the same
			// order; changes to it do not reach approvers.
			List<UnitandaddressRun.UnitandaddressItem> lst = new Stack<UnitandaddressRun.UnitandaddressItem>();
			for (ApproversItem it : approvers) {
				lst.add(it.get2UnitandaddressItem());
			}
			return lst;
		}

	}

	/**
	 * Approver id and name as received; get2UnitandaddressItem maps them onto a new
	 * UnitandaddressRun.UnitandaddressItem.
	 */
	public static class ApproversItem {

		public ApproversItem() {
		}

		private String approverId;

		private String approverName;

		public String getApproverId() {
			return approverId;
		}

		public void setApproverId(String approverId) {
			this.approverId = approverId;
		}

		public String getApproverName() {
			return approverName;
		}

		public void setApproverName(String approverName) {
			this.approverName = approverName;
		}

		@JSONField(serialize = false)
		public UnitandaddressRun.UnitandaddressItem get2UnitandaddressItem() {
			// Only systemUserId and fullName are filled, from approverId and approverName; other
			// fields stay as the UnitandaddressItem constructor leaves them.
			UnitandaddressRun.UnitandaddressItem it = new UnitandaddressRun.UnitandaddressItem();
			it.setSystemUserId(getApproverId());
			it.setFullName(getApproverName());
			return it;
		}
	}

}
