package cn.jpush.im.android.group;

import android.content.ContentValues;

import cn.jpush.im.android.conversation.GroupInfoImpl;
import cn.jpush.im.android.tasks.Continuation;
import cn.jpush.im.android.tasks.Task;

final class GroupMemberStore$6 implements Continuation {
    final GroupInfoImpl val$info;
    final ContentValues val$values;

    GroupMemberStore$6(GroupInfoImpl info, ContentValues values) {
        val$info = info;
        val$values = values;
    }

    @Override
    public Object then(Task task) throws Exception {
        Long id = (Long) task.getResult();
        if (id > 0) {
            GroupMemberStore.notifyGroupChanged(val$info.getGroupID(), val$values);
        }
        return id;
    }
}
