/*
 * Groups the batch-fetch value type under a holder that cannot be instantiated; each GroupEntity
 * keeps only the immutable group id it was built with.
 */
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.conversation.GroupInfoImpl;

/**
 * 成批取群组信息时的各群组.
 */
public final class GetGroupInfoListTaskMng {

    private GetGroupInfoListTaskMng() {
    }

    // 一个群组的 id; 取到的信息存入本地库, 不放在这里
    public static class GroupEntity {
        public final long groupId;

        public GroupEntity(long groupId, GroupInfoImpl groupInfo) {
            this.groupId = groupId;
        }
    }
}
