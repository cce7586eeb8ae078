/*
 * Builds a request to the same info-add endpoint as the location variant, but with object type
 * code 30093 and a name plus address.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

public class AddWIFIAttendsettingsRun extends QuickRunObjectBase {
	public AddWIFIAttendsettingsRun(final String Name, final String Address) {
		// The double-brace map is an anonymous HashMap subclass, which is why it declares
		// serialVersionUID.
		super(LURLInterface.GET_INFO_ADD(), new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;

			{
				put(
						"ObjTypeCode",
						"30093");
				put(
						"Name",
						Name);
				put(
						"Address",
						Address);
			}
		});
	}
}
