/*
 * Plain Gson models whose snake_case field names match the JSON keys directly.
 */
package cn.jpush.im.android.tasks;

/**
 * 服务器命令和应答中的 JSON.
 */
public final class JsonModels {

    private JsonModels() {
    }

    // 联系人的备注名和备注
    public static class ContactInfoEntity {
        public String memo_name;
        public String memo_others;
    }
}
