package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.sortlistview.GroupMemberBean;
import com.norlevel.utils.ParamsCheckUtils;

import java.util.List;

/**
 * Units and users of the address book: the shared row bean and the list result that the unit,
 * group and role member lists parse into.
 */
public class UnitandaddressRun {

	public static class UnitandaddressResultBean extends HttpResultBeanBase {
		private static final long serialVersionUID = 1L;
		/**
		 * Unlike the other result beans this list has no initial value, so it is null when the
		 * reply lacks it.
		 */
		private List<UnitandaddressItem> listData;

		public List<UnitandaddressItem> getListData() {
			return listData;
		}

		public void setListData(List<UnitandaddressItem> listData) {
			this.listData = listData;
		}
	}

	/**
	 * A user, or a business unit when dir is true. systemUserId is the id sent for members;
	 * userId is the avatar and IM id.
	 */
	public static class UnitandaddressItem extends GroupMemberBean {
		private static final long serialVersionUID = 1L;
		private String systemUserId;
		private String userId;
		private String name;
		private String fullName;
		private String mobile;
		private String workPhone;
		private String email;
		// The user's unit, or the unit itself on a dir row
		private String businessUnitId;
		private boolean dir;
		/**
		 * The selection flag of the row; getter and setter keep the name isbSel.
		 */
		private boolean isbSel;

		@Override
		protected String onGetUserName() {
			// Units always show name. Users show fullName, falling back to name when
			// ParamsCheckUtils.isNull(fullName). Example: dir false, fullName null, name "A" gives
			// "A".
			return (dir || ParamsCheckUtils.isNull(fullName)) ? name : fullName;
		}

		@Override
		protected boolean onIsDir() {
			// The base class reads this to tell unit rows from user rows.
			return dir;
		}

		public String getSystemUserId() {
			return systemUserId;
		}

		public void setSystemUserId(String systemUserId) {
			this.systemUserId = systemUserId;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getFullName() {
			return fullName;
		}

		public void setFullName(String fullName) {
			this.fullName = fullName;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getWorkPhone() {
			return workPhone;
		}

		public void setWorkPhone(String workPhone) {
			this.workPhone = workPhone;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getBusinessUnitId() {
			return businessUnitId;
		}

		public void setBusinessUnitId(String businessUnitId) {
			this.businessUnitId = businessUnitId;
		}

		public boolean getDir() {
			return dir;
		}

		public void setDir(boolean dir) {
			this.dir = dir;
		}

		public boolean getIsbSel() {
			return isbSel;
		}

		public void setIsbSel(boolean isbSel) {
			this.isbSel = isbSel;
		}
	}
}
