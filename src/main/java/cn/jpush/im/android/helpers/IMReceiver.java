/*
 * Handles a notification click by starting the app's own launch activity, with the broadcast's
 * extras copied onto it.
 */
package cn.jpush.im.android.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 点击消息通知: 打开应用, 把通知带的数据交给它.
 */
public class IMReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // An app with no launch activity is left alone.
        if (launch == null) {
            return;
        }
        // Starting an activity from a receiver's context requires a new-task flag.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.getExtras() != null) {
            launch.putExtras(intent.getExtras());
        }
        context.startActivity(launch);
    }
}
