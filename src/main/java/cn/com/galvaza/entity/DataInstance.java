/*
 * Holds app-wide session state in one shared instance: the login name, password and login result
 * bean, a list of chosen address-book items kept unique by system user id, a separate contacts
 * list, and the email currently being viewed. Building the instance reloads the login data from
 * LoginDB and initialises LURLInterface. The reset methods drop the instance, so the next
 * getInstance call rebuilds it from whatever was last saved. The saveUser variants keep the fields
 * and LoginDB in step.
 */
package cn.com.galvaza.entity;

import cn.com.galvaza.db.LoginDB;
import cn.com.galvaza.protocol.EmailAttacheRun;
import cn.com.galvaza.protocol.EmailAttacheRun.EmailAttacheResultBean;
import cn.com.galvaza.protocol.EmailInfoRun;
import cn.com.galvaza.protocol.EmailInfoRun.EmailInfoResultBean;
import cn.com.galvaza.protocol.LURLInterface;
import cn.com.galvaza.protocol.LoginRun;
import cn.com.galvaza.protocol.LoginRun.LoginResultBean;
import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

import com.norlevel.utils.ParamsCheckUtils;

import java.util.List;
import java.util.Stack;

/**
 * 
 * 应用主要数据存放类
 *
 */
public class DataInstance
{
	/**
	 * Created eagerly when the class loads; setNull, setNull2DB and setNull2DBWithOutAccount set
	 * it back to null, after which getInstance builds a fresh one.
	 */
	private static DataInstance instance = new DataInstance();
	// ========================================================登录信息
	private String name = null;
	private String pwd = null;
	/**
	 * Whether this is null alone decides isLogin, and it supplies the access token.
	 */
	private LoginRun.LoginResultBean userBody = null;
	// =====================================通讯录单位和组
	private List<UnitandaddressItem> selected = new Stack<UnitandaddressItem>();
	// =====================================通讯录联系人
	private List<UnitandaddressItem> contacts = new Stack<UnitandaddressItem>();
	
	private EmailAttacheRun.EmailAttacheResultBean emailAttacheList;
    private EmailInfoRun.EmailInfoResultBean emailInfo;
    private String emailContentTxt;

	private DataInstance()
	{
		super();
		InitDataInstance();
	}

	public static DataInstance getInstance()
	{
		if (instance == null)
		{
			instance = new DataInstance();
		}
		return instance;
	}

	/**
	 * 初始化数据objects
	 */
	private void InitDataInstance()
	{
		this.name = LoginDB.getInstance().getUsernameFromDB();
		this.pwd = LoginDB.getInstance().getPasswordFromDB();
		this.userBody = LoginDB.getInstance().getUserBean();
		LURLInterface.init();
	}

	/**
	 * 重置
	 */
	public void setNull()
	{
		instance = null;
	}

	/**
	 * Persists the current name and password but clears the saved login result, then drops the
	 * instance so the next getInstance reloads the account without a session.
	 */
	public void setNull2DBWithOutAccount()
	{
		saveUser(name, pwd, null);
		instance = null;
	}
	/**
	 * 重置
	 */
	public void setNull2DB()
	{
		// Overwrites the stored name and password with empty strings and clears the login result
		// before dropping the instance.
		saveUser("", "", null);
		instance = null;
	}
	
	/**
	 * 设置用户数据为空
	 */
	public void setUserNull(){
		this.name = null;
		this.pwd = null;
		this.userBody = null;
	}

	// ==================================登录信息的getters&setters-start
	public final String getName()
	{
		return name;
	}

	public final String getPwd()
	{
		return pwd;
	}

	public boolean isLogin()
	{
		// Logged-in state depends only on userBody, not on name or pwd.
		return !ParamsCheckUtils.isNull(userBody);
	}

	public String getToken()
	{
		// Gives an empty string rather than null when no login result is held.
		return (userBody != null) ? userBody.getAccess_token() : "";
	}

	public void saveUser(String name, String pwd, LoginResultBean userBody)
	{
		this.name = name;
		this.pwd = pwd;
		this.userBody = userBody;
		// The current LURLInterface.isTest() value is passed to LoginDB along with the
		// credentials.
		LoginDB.getInstance().saveToDB(this.name, this.pwd, userBody,
				LURLInterface.isTest());
	}
	/**
	 * Replaces only the login result; the held name and password are written back unchanged.
	 */
	public void saveUser(LoginResultBean user)
	{
		this.userBody=user;
		LoginDB.getInstance().saveToDB(this.name, this.pwd, user,
												LURLInterface.isTest());
	}
	public void saveUser2DB()
	{
		LoginDB.getInstance().saveToDB(this.name, this.pwd, userBody,
				LURLInterface.isTest());
	}
	
	public final LoginRun.LoginResultBean getUserBody()
	{
		return userBody;
	}

	// ==================================登录信息的getters&setters-end

	// ======================================通讯录单位和小组信息的getters&setters-start
	public final List<UnitandaddressItem> getUnitandaddressItemList()
	{
		return selected;
	}

	// 刪除联係人
	public void removeUnitandaddressItem(UnitandaddressItem it)
	{
		// Removes only the first item with a matching system user id; when nothing matches the
		// list is left as is.
		for (int i = 0; i < selected.size(); i++)
		{
			UnitandaddressItem _it = selected.get(i);
			if (_it.getSystemUserId().equals(it.getSystemUserId()))
			{
				selected.remove(i);
				break;
			}
		}

	}

	/**
	 * Goes through the single-item overload, so duplicates inside lst are skipped as well.
	 */
	public void addUnitandaddressItem(List<UnitandaddressItem> lst)
	{
		for (int i = 0; i < lst.size(); i++)
		{
			UnitandaddressItem it = lst.get(i);
			addUnitandaddressItem(it);
		}
	}

	public void addUnitandaddressItem(UnitandaddressItem it)
	{
		// Linear scan keeps system user ids unique; an item already present is ignored, so the
		// first-added copy stays.
		for (int i = 0; i < selected.size(); i++)
		{
			UnitandaddressItem _it = selected.get(i);
			if (_it.getSystemUserId().equals(it.getSystemUserId()))
			{
				return;
			}
		}
		selected.add(it);
	}
	/**
	 * 
	 * 判断联系人是否存在
	 *
	 */
	public boolean isContains(UnitandaddressItem it)
	{
		boolean result=false;
		for (int i = 0; i < selected.size(); i++)
		{
			UnitandaddressItem _it = selected.get(i);
			if (_it.getSystemUserId().equals(it.getSystemUserId()))
			{
				result=true;
				break;
			}
		}
		return result;
	}

	public String toUnitandaddressItemMenberList()
	{
		StringBuilder sb = new StringBuilder();
		// Reads the list through getInstance(), so a reference kept across a reset reports the
		// current instance's selection.
		List<UnitandaddressItem> ls = getInstance().getUnitandaddressItemList();
		for (int i = 0; i < ls.size(); i++)
		{
			// A comma goes before every id except the first: ids a, b, c give "a,b,c", and an
			// empty selection gives an empty string.
			if (i > 0)
			{
				sb.append(",");
			}
			sb.append(ls.get(i).getSystemUserId());
		}
		return sb.toString();
	}

	// ======================================通讯录单位和小组信息的getters&setters-end
	
	public EmailInfoResultBean getEmailInfo() {
        return emailInfo;
    }
	
	public String getEmailContentTxt(){
	    return emailContentTxt;
	}
	
	public EmailAttacheResultBean getEmailAttacheList() {
        return emailAttacheList;
    }
	
	/**
	 * Replaces all three email fields at once; no other method in the class sets them.
	 */
	public void setEmailInfo(EmailAttacheResultBean emailAttacheList, EmailInfoResultBean emailInfo, String emailContentTxt) {
        this.emailAttacheList = emailAttacheList;
        this.emailInfo = emailInfo;
        this.emailContentTxt = emailContentTxt;
    }
	
	//通讯录新增数据管理------------------------------------------------
	public void replaceContacts(List<UnitandaddressItem> contacts){
		// Clearing first makes the list an exact copy of the given elements, while the same list
		// object is kept, so lists returned earlier by getContainsUser show the new content.
		this.contacts.clear();
		this.contacts.addAll(contacts);
	}
	
	public UnitandaddressItem isContainsUser(String userid){
		// Returns the first contact whose user id equals userid, or null when none matches.
		for(UnitandaddressItem item: this.contacts){
			if(item.getUserId().equals(userid)){
				return item;
			}
		}
		return null;
	}
	
	public List<UnitandaddressItem> getContainsUser(){
		return this.contacts;
	}
}
