/*
 * Stand-in for ShareSDK, which can't be had here: it shares nothing by itself. It keeps what the
 * adapter hands it, so that a test's own call can finish, fail or cancel a share.
 */
package cn.sharesdk.framework;

public class Platform {
	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
