// Stand-in for RongCloud IMKit's RongIM, a chat service that is not rebuilt: it notes the chat asked for and says chat is unavailable.
package io.rong.imkit;

import android.content.Context;
import android.widget.Toast;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    private String targetId;
    private String title;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        this.targetId = targetId;
        this.title = title;
        Toast.makeText(context, "聊天服务不可用：" + title, Toast.LENGTH_SHORT).show();
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }
}
