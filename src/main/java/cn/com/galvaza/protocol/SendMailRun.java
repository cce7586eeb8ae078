/*
 * Builds a send-mail request whose form carries subject, body, recipients and three integer
 * settings, and reads the reply into SendMailResultBean, which lists SendMailItem batch ids.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class SendMailRun extends QuickRunObjectBase {

    public SendMailRun(final String subject, final String mailBody, final String toUserids,
            final int emailStatus, final int priority, final int Forward) {
        // The form is an anonymous HashMap subclass filled in its instance initializer, which is
        // why the parameters are final; the integers are sent as decimal strings, so priority 2
        // becomes "2".
        super(LURLInterface.GET_EMAIL_SEND(), new HashMap<String, Object>() {
            private static final long serialVersionUID = 1L;

            {
                this.put("subject", subject);
                this.put("mailBody", mailBody);
                // The key sent is toUserIds, whatever the parameter is called.
                this.put("toUserIds", toUserids);
                this.put("emailStatus", String.valueOf(emailStatus));
                this.put("priority", String.valueOf(priority));
                this.put("Forward", String.valueOf(Forward));

            }
        }, SendMailResultBean.class);
    }

    public static class SendMailResultBean extends HttpResultBeanBase {
        private List<SendMailItem> data = new Stack<SendMailItem>();

        public List<SendMailItem> getData() {
            return data;
        }

        public void setData(List<SendMailItem> data) {
            this.data = data;
        }

        /**
         * Returns the first entry of data, or null when the list is empty.
         */
        public SendMailItem getSendMailItem() {
            return data.isEmpty() ? null : data.get(0);
        }
    }

    public static class SendMailItem {
        private String sendBatchId;

        public String getSendBatchId() {
            return sendBatchId;
        }

        public void setSendBatchId(String sendBatchId) {
            this.sendBatchId = sendBatchId;
        }
    }
}
