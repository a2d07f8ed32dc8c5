package cn.jpush.im.android.group;

import cn.jpush.im.android.conversation.GroupInfoImpl;
import cn.jpush.im.android.tasks.Continuation;
import cn.jpush.im.android.tasks.Task;

final class GroupMemberStore$1 implements Continuation {
    final GroupInfoImpl val$info;
    final boolean val$withNoDisturb;
    final boolean val$withBlocked;

    GroupMemberStore$1(GroupInfoImpl info, boolean withNoDisturb, boolean withBlocked) {
        val$info = info;
        val$withNoDisturb = withNoDisturb;
        val$withBlocked = withBlocked;
    }

    @Override
    public Object then(Task task) throws Exception {

        if (((Boolean) task.getResult()).booleanValue()) {
            return GroupMemberStore.updateGroupInfoAsync(val$info, val$withNoDisturb, val$withBlocked);
        } else {
            return GroupMemberStore.insertGroupAsync(val$info).continueWith(new GroupMemberStore$1$1(this));
        }
    }
}
