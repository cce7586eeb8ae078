// Stand-in for the RongCloud IMLib SDK 2.x (not on a registry): io.rong.imlib.model.Conversation,
// the conversation type plus what the stand-in RongIM records for a started conversation.
package io.rong.imlib.model;

public class Conversation {
	private ConversationType conversationType;
	private String targetId;
	private String conversationTitle;

	public static Conversation obtain(ConversationType type, String targetId, String title) {
		Conversation c = new Conversation();
		c.conversationType = type;
		c.targetId = targetId;
		c.conversationTitle = title;
		return c;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getConversationTitle() {
		return conversationTitle;
	}

	public enum ConversationType {
		/**
		 * The SDK also defines DISCUSSION and CHATROOM.
		 */
		PRIVATE, GROUP
	}
}
