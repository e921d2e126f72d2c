/*
 * Starts StartService whenever any broadcast reaches this receiver, but only on devices whose IMEI
 * is "550" or whose build brand or manufacturer matches one of the listed strings.
 */
package com.bralaren.huifeng.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralaren.huifeng.service.StartService;
import com.bralaren.huifeng.utils.EquipmentInfo;

public class JGBroadCastStartReserver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String imei = EquipmentInfo.getIMEI(context);
        // Any other device ignores the broadcast.
        if("550".equals(imei)||"kaicom".equals(android.os.Build.BRAND)
                ||"alps".equals(android.os.Build.MANUFACTURER) || "alps".equals(android.os.Build.BRAND)){
            Intent serIntent = new Intent(context, StartService.class);
            context.startService(serIntent);
        }
    }
}
