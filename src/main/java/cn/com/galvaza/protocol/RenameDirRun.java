/*
 * Renames a directory; the id and the new name are carried in the URL alone.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

/**
 * 修改目录名
 * 
 */
public class RenameDirRun extends QuickRunObjectBase
{
    public RenameDirRun(String Id, String name)
    {
        super(LURLInterface.GET_DIR_RENAME(Id, name));
    }
}
