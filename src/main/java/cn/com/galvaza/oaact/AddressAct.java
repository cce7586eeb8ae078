package cn.com.galvaza.oaact;

/**
 * The contacts screen opened from the work tab ("addresslist"): the contacts tab's screen with a
 * back button.
 */
public class AddressAct extends Tab31HomeAct {

	/**
	 * An empty override, so whatever the base hides through this call stays shown.
	 */
	@Override
	public void hideBackNav() {
		// Keeps the back button: this screen stands outside the tabs
	}
}
