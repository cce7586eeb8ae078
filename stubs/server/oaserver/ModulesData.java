/*
 * Stand-in for the OA server's work-tab part: the user's app modules, registered in OAServer's
 * routes table; its data is seed.json's "appModules" table.
 */
package oaserver;

import com.alibaba.fastjson.JSONObject;

class ModulesData {
	private final OAServer s;

	ModulesData(OAServer s) {
		this.s = s;
	}

	/** Every module with its items, in seed order. */
	Object modules(OAServer.Request r) {
		JSONObject o = OAServer.ok("");
		o.put("listData", s.table("appModules"));
		return o;
	}
}
