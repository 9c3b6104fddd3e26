package net.evnezo.driver.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import net.evnezo.driver.R;

/**
 * Posts the "to pay" notification of an order: the fare in yuan and the order id.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "order_pay";
    private static final String CHANNEL_NAME = "订单支付";

    public void sentNotification(Context context, String money, String orderId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_placeholder)
                .setContentTitle("待支付")
                .setContentText("订单" + orderId + "待支付" + money + "元")
                .setAutoCancel(true);
        // One notification per order: a second one for the same order replaces the first.
        manager.notify(orderId.hashCode(), builder.build());
    }
}
