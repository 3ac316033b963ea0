/* Stand-in for ShareSDK and its one-key share, a social sign-in service that is not served: only the members this app calls. */
package cn.sharesdk.framework;

/** The place a share went to. */
public class Platform {
	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
