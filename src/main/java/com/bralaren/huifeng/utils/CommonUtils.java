/*
 * Gathers Android helpers that callers use independently: click throttling, location and network
 * checks, settings shortcuts, alarm-driven service polling, date and number formatting, input
 * checks, circular bitmap cropping, list sorting and a loading dialog. The only shared state is
 * the last accepted click time read and written by isFastClick. startPollingService and
 * stopPollingService pair up through equal intents, so stopping needs the same service class and
 * action used to start. Several helpers report trouble with a toast and a false or null result
 * instead of throwing.
 */
package com.bralaren.huifeng.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.dialog.DbProgressDialog;
import com.bralaren.huifeng.entity.Shoujian;

import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * Wall-clock time of the last click isFastClick let through, shared by every caller of the
     * class.
     */
    private static long lastClickTime;

    /**
     * Synchronized so two threads cannot both read the old time and both pass. Only accepted
     * clicks update the stored time, e.g. with 500: taps at 0, 300 and 600 ms give false, true,
     * false.
     */
    public synchronized static boolean isFastClick(int millisecond) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < millisecond) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }


    /**
     * 判断GPS定位是否可用
     */
    public static final boolean isGPSOpen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider counts, so a device with only network location enabled still returns
        // true.
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * 打开GPS设置页面
     *
     * @param context
     */
    public static void openGPS(final Context context) {
        Intent GPSIntent = new Intent();
        GPSIntent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        // NEW_TASK lets a non-Activity context, such as the application context, open the screen.
        GPSIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(GPSIntent);
        } catch (ActivityNotFoundException ex) {
            // When no activity handles the location settings action, the same intent is retried
            // with the general settings action; a failure of that retry is ignored.
            GPSIntent.setAction("android.settings.SETTINGS");
            try {
                context.startActivity(GPSIntent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 时间比较
     *
     * @param hour_start
     * @param min_start
     * @param hour_end
     * @param min_end
     * @return
     */
    public static boolean isCurrentInTimeScope(int hour_start, int min_start, int hour_end, int min_end) {
        boolean result = false;

        final long aDayInMillis = 1000 * 60 * 60 * 24;
        final long currentTimeMillis = System.currentTimeMillis();
        //当前时间
        Time now = new Time();
        now.set(currentTimeMillis);
        //跨天判断
        Time startTime = new Time();
        // Both bounds copy today's date and the current seconds, then take the given hour and
        // minute.
        startTime.set(currentTimeMillis);
        startTime.hour = hour_start;
        startTime.minute = min_start;
        Time endTime = new Time();
        endTime.set(currentTimeMillis);
        endTime.hour = hour_end;
        endTime.minute = min_end;

        // A start not before the end means the range crosses midnight. For 22:00-08:00 the start
        // moves to yesterday 22:00: at 07:00 now lies between that and today 08:00, so true; at
        // 23:30 that fails but the check against today 22:00 gives true; at 12:00 both fail. Equal
        // bounds land here too and match at any time.
        if (!startTime.before(endTime)) {
            //跨天的特殊情况（比如22:00-8:00）
            startTime.set(startTime.toMillis(true) - aDayInMillis);
            result = !now.before(startTime) && !now.after(endTime);

            Time startTimeInThisDay = new Time();
            startTimeInThisDay.set(startTime.toMillis(true) + aDayInMillis);
            if (!now.before(startTimeInThisDay)) {
                result = true;
            }
        } else {
            //普通情况(比如 8:00 - 14:00)
            result = !now.before(startTime) && !now.after(endTime);
        }
        return result;
    }

    /**
     * 格式化时间
     *
     * @param i
     * @return
     */
    public static String getTime(int i, String time1) {
        Date date = new Date();
        Date datex = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar rolls months and years as needed; i = 1 with "08:00" gives tomorrow as
        // yyyy-MM-dd followed by " 08:00".
        calendar.add(Calendar.DATE, i);
        datex = calendar.getTime();
        SimpleDateFormat sa = new SimpleDateFormat("yyyy-MM-dd");
        String s = sa.format(datex);
        return s + " " + time1;
    }

    /***
     * 用作打开自启动权限
     */
    public static void openStart(Context context) {
        // Does nothing below Android 6.0 (API 23).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        Intent intent = new Intent();
        // Opens a vendor startup-manager screen by explicit component; where it does not exist
        // startActivity throws and the general settings screen opens instead. Neither intent sets
        // NEW_TASK, so an Activity context is expected.
        ComponentName comp = new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        intent.setComponent(comp);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Intent sintent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            context.startActivity(sintent);
        }
    }

    /**
     * 网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean checkNet(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo networkinfo = manager.getActiveNetworkInfo();
                // Needs an active network that is connected and in state CONNECTED; no manager, no
                // active network or any exception gives false.
                if (networkinfo != null && networkinfo.isConnected()) {
                    if (networkinfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 启动服务
     *
     * @param context     环境
     * @param seconds     几秒后启动
     * @param serviceName 被启动者
     * @param action      动作
     */
    public static void startPollingService(Context context, int seconds, Class<?> serviceName, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //获取定时服务的意图
        Intent intent = new Intent(context, serviceName);
        intent.setAction(action);
        // Request code 0 with FLAG_UPDATE_CURRENT makes each call for the same class and action
        // reuse one PendingIntent, so a new call replaces the pending alarm rather than adding
        // another. The alarm fires once.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        long triggerAtTime = SystemClock.elapsedRealtime();
        // From KitKat the alarm is exact and timed on elapsed realtime, which ignores clock
        // changes; older versions use wall-clock time. seconds * 1000 is int arithmetic, so
        // seconds must stay below 2,147,484.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime + seconds * 1000, pendingIntent);
        } else {
            manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000, pendingIntent);
        }
    }

    /**
     * 关闭服务
     *
     * @param context
     * @param cls       被关闭者
     * @param actionStr 动作
     */
    public static void stopPollingService(Context context, Class<?> cls, String actionStr) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, cls);
        i.setAction(actionStr);
        PendingIntent pi = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // cancel matches by intent equality (action and component, not extras), so cls and
        // actionStr must equal those used when starting.
        am.cancel(pi);
    }

    // API Level 19 (android 4.4) 以下
    public static boolean apiBelow19() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    /**
     * 中文转码
     *
     * @param str
     * @return
     */
    public static String chineseToUTF8(Context context, String str) {
        try {
            // Percent-encodes as UTF-8 form data: non-ASCII becomes %XX and spaces become '+'. A
            // failure, such as a null str, shows a toast and returns null.
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            Toast.makeText(context.getApplicationContext(), "签收人转码出错", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 计算百分率
     *
     * @param totalWMs
     * @param total
     * @return
     */
    public static int getPercent(int totalWMs, int total) {
        if (total != 0) {
            Integer percent;
            //创建一个数值格式化对象
            NumberFormat numberFormat = NumberFormat.getInstance();
            //不保留小数且不分组，保证结果能转成整数
            numberFormat.setMaximumFractionDigits(0);
            numberFormat.setGroupingUsed(false);
            // NumberFormat rounds to a whole number, e.g. 1 of 3 gives "33" and 2 of 3 gives "67";
            // without grouping, 1000 and above still parse.
            percent = Integer.valueOf(numberFormat.format((float) totalWMs / (float) total * 100));
            return percent;
        }
        // -1 stands for a zero total, avoiding division by zero.
        return -1;
    }

    /**
     * 判断系统剩余内存是否充足，如果小于200M则弹出提示
     */
    public static boolean isEnoughCacheToTakePic(Context context) {
        try {

            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // 200 * 1024 * 1024 bytes is 200 MB and fits in int. Both branches return true, the
            // low branch only adding a toast; false comes only from an exception.
            if (mi.availMem > 200 * 1024 * 1024) {
                return true;

            } else {
                Toast.makeText(context.getApplicationContext(),
                        "可用内存不够，请确保系统有200M以上可用内存，否则安卓系统会强制回收图片对像", Toast.LENGTH_SHORT).show();
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context.getApplicationContext(), "取可用内存值异常", Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    /**
     * 判断单号
     *
     * @param str
     * @return
     */
    public static boolean isNumbersOrLetters(String str) {
        String regex = "[A-Za-z0-9]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        // The whole string must be ASCII letters or digits, at least one: "AB12" passes, "AB-12"
        // and "" fail.
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 截取用户头像
     */
    public static Bitmap createCircleImage(Bitmap source) {
        int width;
        // The output side is the shorter source side, e.g. 200x100 gives 100x100.
        if (source.getWidth() > source.getHeight()) {
            width = source.getHeight();
        } else {
            width = source.getWidth();
        }
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        // The opaque circle goes down first so SRC_IN keeps source pixels only inside it; corners
        // stay transparent. Odd sides use integer halves, e.g. 101 gives centre and radius 50.
        canvas.drawCircle(width / 2, width / 2, width / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Drawn at the origin without scaling, so the top-left square of a wide source is used,
        // e.g. columns 0-99 of a 200x100 image.
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }

    /**
     * 对列表进行排序
     *
     * @param isNearToTheFar true表示按照从近到远的顺序
     */
    public static <T> void sort(List<T> data, final boolean isNearToTheFar) throws Exception {
        Collections.sort(data, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                if (o1 instanceof Shoujian) {
                    // Sorts in place: near-to-far compares dates in reverse so the latest comes
                    // first, otherwise the earliest.
                    if (isNearToTheFar) {
                        return ((Shoujian) o2).getDateTime().compareTo(((Shoujian) o1).getDateTime());
                    } else {
                        return ((Shoujian) o1).getDateTime().compareTo(((Shoujian) o2).getDateTime());
                    }
                }
                return ((Shoujian) o2).getDateTime().compareTo(((Shoujian) o1).getDateTime());
            }
        });
    }

    public static boolean checkTime(Context context, String srcTime, String endTime) {
        if (srcTime == null || "".equals(srcTime) || endTime == null || "".equals(endTime)) {
            Toast.makeText(context.getApplicationContext(), "参数有误", Toast.LENGTH_LONG).show();
            return false;
        }

        SimpleDateFormat sdf;
        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dEnd = sdf.parse(endTime);
            Date dStart = sdf.parse(srcTime);
            long l = dEnd.getTime() - dStart.getTime();
            // Integer division counts whole days, so 10 days 23:59:59 passes and 11 days fails. A
            // negative span divides to zero or less, passes here and is caught by the next check.
            if (l / (24 * 60 * 60 * 1000) > 10) {
                Toast.makeText(context.getApplicationContext(), "所查时间差大于10天",
                        Toast.LENGTH_LONG).show();
                return false;
            }
            if (l < 0) {
                Toast.makeText(context.getApplicationContext(), "起始时间不能大于终止时间",
                        Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (ParseException e) {
            // An unparseable time returns false without a toast, unlike the other failures.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static String convertStringNoTime(long createTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date(createTime));
    }

    public static boolean isContextExit(Context context) {
        boolean isExit = false;
        // Only an Activity on API 17 or later can report true; other contexts and older versions
        // count as not exited.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Activity activity = (Activity) context;
            isExit = activity.isDestroyed() || activity.isFinishing();
        }

        return isExit;
    }

    /**
     * 格式化:00001
     */
    public static String frontCompWithZero(int sourceDate, int formatLength) {
         /*
          * 0 指前面补充零
          * formatLength 字符总长度为 formatLength
          * d 代表为整数。
          */
        String newString = String.format("%0" + formatLength + "d", sourceDate);
        // The width is a minimum, not a limit: (1, 5) gives "00001", (123456, 5) gives "123456",
        // (-1, 5) gives "-0001".
        return newString;
    }

    public static boolean isContextFinishing(Context context) {
        boolean isExit = false;
        // Same result as isContextExit; only the order of the two checks differs.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Activity activity = (Activity) context;
            isExit = activity.isFinishing() || activity.isDestroyed();
        }

        return isExit;
    }

    public static DbProgressDialog showLoading(Context context, String message, DialogInterface.OnCancelListener onCancelListener) {
        DbProgressDialog diaglog = new DbProgressDialog(context, R.style.Custom_Progress);
        diaglog.setTitle("");
        diaglog.setContentView(R.layout.progress_custom);
        // A null or empty message hides the text view instead of showing a blank line.
        if (message == null || message.length() == 0) {
            diaglog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) diaglog.findViewById(R.id.message);
            txt.setText(message);
        }

        // Back press or any cancel calls onCancelListener.
        diaglog.setCancelable(true);
        diaglog.setOnCancelListener(onCancelListener);
        // Gravity and a light 0.2 dim are written into the window attributes, which setAttributes
        // then applies.
        diaglog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = diaglog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        diaglog.getWindow().setAttributes(lp);
        // Returned already showing, so the caller keeps it to dismiss later; a dialog needs a
        // context that can host windows, such as an Activity.
        diaglog.show();
        return diaglog;
    }
}
