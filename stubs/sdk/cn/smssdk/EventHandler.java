/* Stand-in for the SMS verification service (SMSSDK), a sign-in service that is not served: only the members this app calls. */
package cn.smssdk;

public class EventHandler {
	public void afterEvent(int event, int result, Object data) {
	}
}
