// Stand-in for the RongCloud IMKit SDK 2.x (not on a registry): io.rong.imkit.RongIM.
// Plain stand-in: connect succeeds for any non-blank token, a conversation start is only recorded.
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongIM {
	private static final RongIM instance = new RongIM();

	private Context context;
	private Conversation lastConversation;

	private RongIM() {
	}

	/**
	 * Keeps the application context; getInstance() also works without it.
	 */
	public static void init(Context context) {
		instance.context = context.getApplicationContext();
	}

	public static RongIM getInstance() {
		return instance;
	}

	public RongIMClient getRongIMClient() {
		return RongIMClient.getInstance();
	}

	/**
	 * A blank token gets onTokenIncorrect(); any other connects. Callbacks come on the main looper.
	 */
	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
	}

	/**
	 * This is the same as disconnect here; the SDK's logout also stops push messages, which
	 * disconnect keeps.
	 */
	public void logout() {
		RongIMClient.getInstance().disconnect();
	}

	public void disconnect() {
		RongIMClient.getInstance().disconnect();
	}

	/**
	 * Records the conversation; no chat screen is opened.
	 */
	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		lastConversation = Conversation.obtain(type, targetId, title);
	}

	/**
	 * The conversation of the last startConversation call, or null.
	 */
	public Conversation getLastConversation() {
		return lastConversation;
	}
}
