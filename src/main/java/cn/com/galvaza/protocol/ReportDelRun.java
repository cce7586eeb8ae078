/*
 * Deletes a report by id, sending only the URL built from it.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class ReportDelRun extends QuickRunObjectBase
{
    public ReportDelRun(String id)
    {
        super(LURLInterface.GET_URL_REPORT_DEL(id));
    }

}
