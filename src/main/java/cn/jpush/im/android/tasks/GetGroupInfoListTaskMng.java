package cn.jpush.im.android.tasks;

import cn.jpush.im.android.conversation.GroupInfoImpl;

/**
 * 成批取群组信息时的各群组.
 */
public final class GetGroupInfoListTaskMng {

    private GetGroupInfoListTaskMng() {
    }

    // 一个群组: id 和取到的信息 (还没取时为 null)
    public static class GroupEntity {
        public final long groupId;
        public GroupInfoImpl groupInfo;

        public GroupEntity(long groupId, GroupInfoImpl groupInfo) {
            this.groupId = groupId;
            this.groupInfo = groupInfo;
        }
    }
}
