/* Stand-in for ShareSDK and its one-key share, a social sign-in service that is not served: only the members this app calls. */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * Collects the share's content; show puts it in a plain dialog, as the share screen would, and
 * hands it to the callback as a completed share.
 */
public class OnekeyShare {
	private final HashMap<String, Object> content = new HashMap<String, Object>();
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		content.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		content.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		content.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		content.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		content.put("url", url);
	}

	public void setComment(String comment) {
		content.put("comment", comment);
	}

	public void setSite(String site) {
		content.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		content.put("siteUrl", siteUrl);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * Reports success right after showing the dialog, whereas OnekeyShare lets the user pick a
	 * platform and reports once sharing ends.
	 */
	public void show(Context context) {
		new AlertDialog.Builder(context).setTitle((String) content.get("title"))
				.setMessage(content.get("text") + "\n" + content.get("url")).setPositiveButton("确定", null).show();
		if (callback != null) {
			callback.onComplete(new Platform("OnekeyShare"), 9, content);
		}
	}
}
