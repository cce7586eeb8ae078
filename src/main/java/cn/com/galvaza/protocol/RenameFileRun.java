/*
 * Renames a file; the id and the new name are carried in the URL alone.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

/**
 * 修改文件名
 * 
 */
public class RenameFileRun extends QuickRunObjectBase
{
    public RenameFileRun(String Id, String name)
    {
        super(LURLInterface.GET_FILE_RENAME(Id, name));
    }
}
