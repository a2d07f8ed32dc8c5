package cn.jpush.im.android.group;

import android.database.Cursor;

import cn.jpush.im.android.tasks.Continuation;
import cn.jpush.im.android.tasks.Task;

final class GroupMemberStore$2 implements Continuation {

    GroupMemberStore$2() {
    }

    @Override
    public Object then(Task task) throws Exception {
        return GroupMemberStore.checkExistCount((Cursor) task.getResult());
    }
}
