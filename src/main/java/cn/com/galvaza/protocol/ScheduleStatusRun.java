/*
 * Asks for the schedule status of one user id between a start and end time. The three values are
 * sent as a parameter map, and the reply gives a list of strings in Body.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class ScheduleStatusRun extends QuickRunObjectBase
{

    public ScheduleStatusRun(final String Uid, final String StartTime, final String EndTime)
    {
        // The map is filled in an anonymous HashMap initializer, which needs the captured
        // arguments to be final.
        super(LURLInterface.GET_URL_ScheduleStatus(), new HashMap<String, Object>()
        {
            private static final long serialVersionUID = 1L;
            {
                put("Uid", Uid);
                put("StartTime", StartTime);
                put("EndTime", EndTime);
            }
        }, ScheduleStatusResultBean.class);
    }

    public static class ScheduleStatusResultBean extends HttpResultBeanBase
    {
        /**
         * Starts as an empty list rather than null.
         */
        private List<String> Body = new Stack<String>();

        public List<String> getBody()
        {
            return Body;
        }

        public void setBody(List<String> body)
        {
            Body = body;
        }

    }
}
