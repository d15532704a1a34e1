package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Umeng social sharing (com.umeng.socialize), a service that cannot be had here.
 * postShare records the platform and the content in {@link #posts} and answers its listener with
 * {@link #NOT_SENT}: sharing unlocks packages, so the stand-in never reports a successful post by
 * itself. Only a test's own {@link #answerWith(int)} call may make it answer 200.
 */
public class UMSocialService {

	/** The status of every post unless a test asks otherwise: the service was not reached. */
	public static final int NOT_SENT = 503;

	/** One recorded post. */
	public static final class Post {
		public final SHARE_MEDIA platform;
		public final BaseShareContent content;

		Post(SHARE_MEDIA platform, BaseShareContent content) {
			this.platform = platform;
			this.content = content;
		}
	}

	/** Every post in order. */
	public static final List<Post> posts = Collections.synchronizedList(new ArrayList<Post>());

	private static int status = NOT_SENT;

	/** For tests only: the status later posts answer with (200 is success). */
	public static void answerWith(int postStatus) {
		status = postStatus;
	}

	private final SocializeConfig config = new SocializeConfig();
	private BaseShareContent shareMedia;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent content) {
		shareMedia = content;
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		posts.add(new Post(platform, shareMedia));
		listener.onStart();
		listener.onComplete(platform, status, new SocializeEntity());
	}
}
