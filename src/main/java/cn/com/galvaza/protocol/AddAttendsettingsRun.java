/*
 * Builds a request to the info-add endpoint that submits a record with object type code 30092 and
 * the given name, location, longitude and latitude.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

public class AddAttendsettingsRun extends QuickRunObjectBase
{

	public AddAttendsettingsRun(final String Name, final String Location, final String Longitude, final String Latitude)
	{
		// The coordinates pass through as the strings given, with no parsing or range check.
		super(LURLInterface.GET_INFO_ADD(),
				new HashMap<String, Object>()
				{
					private static final long serialVersionUID = 1L;
					{
						put("ObjTypeCode", "30092");
						put("Name", Name);
						put("Location", Location);
						put("Longitude", Longitude);
						put("Latitude", Latitude);
					}
				});
	}

}
