/*
 * Submits a poll response by putting the poll id and the option ids string into the URL, which is
 * all the base receives.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class PollOptionsRun extends QuickRunObjectBase
{
    public PollOptionsRun(String pollid, String optionids)
    {

        super(LURLInterface.GET_URL_POLL_RESPONSE(pollid, optionids));
    }
}
