/*
 * Requests the attachment list for one id and models each entry and the reply. Each
 * AttacheFileItem carries file metadata and supplies its link and extension to the
 * AttacheFileItemBase hooks. AttacheFileResultBean keeps the full listData and, on first access
 * through getAttach or getFile, splits it into two sublists by the isAttach flag.
 */
package cn.com.galvaza.protocol;

import cn.com.galvaza.entity.AttacheFileItemBase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;
import com.norlevel.utils.ParamsCheckUtils;

import java.util.List;
import java.util.Stack;

public class AttacheFileRun extends QuickRunObjectBase
{

	public AttacheFileRun(String id)
	{
		super(LURLInterface.GET_URL_ATTACHEFILE_GETLIST(id), null,
				AttacheFileResultBean.class);
	}

	public static class AttacheFileItem extends AttacheFileItemBase
	{
		private String id;
		private String name;
		private String fileSize;
		private String createdOn;
		private String date;
		private String fileExtension;
		private String link;
		private boolean isAttach;
		private String shareUrl;

		public String getShareUrl()
		{
			return shareUrl;
		}

		public void setShareUrl(String shareUrl)
		{
			this.shareUrl = shareUrl;
		}

		/**
		 * Copies a search item by writing it to JSON and parsing that back, so only fields whose
		 * JSON names match this class carry over and the rest keep their defaults.
		 */
		public static AttacheFileItem init(FileSearchRun.UFileItem it)
		{ 
			return JSON.parseObject(JSON.toJSONString(it), AttacheFileItem.class);
		}

		/**
		 * setAttach and setIsAttach both write the same flag, which getIsAttach reads.
		 */
		public void setAttach(boolean isAttach)
		{
			this.isAttach = isAttach;
		}

		public boolean getIsAttach()
		{
			return isAttach;
		}

		public void setIsAttach(boolean isAttach)
		{
			this.isAttach = isAttach;
		}

		public String getFileSize()
		{
			return fileSize;
		}
		
		/**
		 * Treats fileSize as a byte count; any parse failure, including a null value, leaves the
		 * default of 1. For example, "2048" yields 2048 and "abc" yields 1.
		 */
		@JSONField(serialize = false)
		public long getSize()
		{
			long size = 1L;
			try
			{
				size = Long.parseLong(fileSize);
			} catch (Exception e)
			{
			}
			return size;
		}

		/**
		 * Divides fileSize by 1024 and formats the result to two decimals with "kb" appended, so
		 * "2048" gives "2.00kb". A value that ParamsCheckUtils reports as null gives "0kb".
		 * Non-numeric text makes Float.parseFloat throw, and the decimal separator follows the
		 * default locale.
		 */
		@JSONField(serialize = false)
		public String getFileSize2KB()
		{
			String s = null;
			if (ParamsCheckUtils.isNull(fileSize))
			{
				s = "0kb";
			} else
			{
				float n = Float.parseFloat(fileSize);
				n = n / 1024f;
				s = String.format("%.2f", n);
				s += "kb";
			}

			return s;
		}

		public void setFileSize(String fileSize)
		{
			this.fileSize = fileSize;
		}

		public String getId()
		{
			return id;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public String getCreatedOn()
		{
			return createdOn;
		}

		public void setCreatedOn(String createdOn)
		{
			this.createdOn = createdOn;
		}

		public String getDate()
		{
			return date;
		}

		public void setDate(String date)
		{
			this.date = date;
		}

		public String getFileExtension()
		{
			return fileExtension;
		}

		public void setFileExtension(String fileExtension)
		{
			this.fileExtension = fileExtension;
		}

		public String getLink()
		{
			return link;
		}

		public void setLink(String link)
		{
			this.link = link;
		}

		@Override
		@JSONField(serialize = false)
		protected String _getLink()
		{
			return getLink();
		}

		@Override
		@JSONField(serialize = false)
		protected String _getFileExtension()
		{
			return getFileExtension();
		}

		/**
		 * These items have no local copy, so this base-class hook always gets null.
		 */
		@Override
		@JSONField(serialize = false)
		protected String _getFileLocalPath()
		{
			return null;
		}
	}

	public static class AttacheFileResultBean extends HttpResultBeanBase
	{
		// 所有的
		private List<AttacheFileItem> listData = new Stack<AttacheFileItem>();
		/**
		 * Both sublists are derived, kept out of JSON output, and filled lazily by tryGetList.
		 */
		@JSONField(serialize = false)
		private List<AttacheFileItem> attacheList = new Stack<AttacheFileItem>();
		@JSONField(serialize = false)
		private List<AttacheFileItem> fileList = new Stack<AttacheFileItem>();
		private int page;
		private int rowsPerPage;

		@Override
		public int getRowsPerPage()
		{
			return rowsPerPage;
		}

		@Override
		public void setRowsPerPage(int rowsPerPage)
		{
			this.rowsPerPage = rowsPerPage;
		}

		@Override
		public int getPage()
		{
			return page;
		}

		@Override
		public void setPage(int page)
		{
			this.page = page;
		}

		public List<AttacheFileItem> getListData()
		{
			return listData;
		}

		public void setListData(List<AttacheFileItem> listData)
		{
			this.listData = listData;
		}

		@JSONField(serialize = false)
		public List<AttacheFileItem> getAttach()
		{
			tryGetList();
			return attacheList;
		}

		@JSONField(serialize = false)
		public List<AttacheFileItem> getFile()
		{
			tryGetList();
			return fileList;
		}

		/**
		 * Splits listData only while both sublists are empty, so a filled split is reused and
		 * later changes to listData do not show up in it. An empty listData leaves both sublists
		 * empty, so the check runs again on the next call.
		 */
		@JSONField(serialize = false)
		private void tryGetList()
		{
			if (attacheList.isEmpty() && fileList.isEmpty())
			{
				for (int i = 0; i < listData.size(); i++)
				{
					AttacheFileItem it = listData.get(i);
					if (it.getIsAttach())
					{
						attacheList.add(it);
					} else
					{
						fileList.add(it);
					}
				}
			}
		}
	}

}
