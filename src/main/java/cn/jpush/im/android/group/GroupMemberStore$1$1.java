package cn.jpush.im.android.group;

import cn.jpush.im.android.tasks.Continuation;
import cn.jpush.im.android.tasks.Task;

final class GroupMemberStore$1$1 implements Continuation {
    final GroupMemberStore$1 this$0;

    GroupMemberStore$1$1(GroupMemberStore$1 outer) {
        this$0 = outer;
    }

    @Override
    public Object then(Task task) throws Exception {
        return ((Long) task.getResult()) > 0;
    }
}
