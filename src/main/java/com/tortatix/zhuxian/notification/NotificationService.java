/*
 * Runs a foreground service that keeps scheduled reminder messages in private SharedPreferences
 * and shows them as system notifications. Static showNotification parses JSON with date, news and
 * repeatType and stores an entry under an incrementing counter, which is itself saved so onCreate
 * can restore it. A background thread wakes each minute, reads entries 1 to the counter, splits
 * each on "&" and compares its packed MMddHHmm number with the current time. On a match the repeat
 * type decides whether show posts a notification that opens the game activity. Type 0 entries are
 * removed after firing, and onDestroy stops the thread and starts the service again.
 */
package com.tortatix.zhuxian.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.tortatix.zhuxian.R;
import com.tortatix.zhuxian.UnityGameActivity;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends Service {

    /**
     * Used both as the notification channel id and as the SharedPreferences file name, so onCreate
     * and show refer to the same channel.
     */
    private String PUSH_TAG ="PUSH_TAG";
    private static final String  PUSH_ID="PUSH_ID";
    /**
     * Prefix added to every key written through savePushInfo; readers and deleteInfo must add it
     * themselves, as the poll loop does with PUSH_KEY + i.
     */
    private static final String  PUSH_KEY="PUSH_KEY";
    /**
     * Highest entry index stored so far and the upper bound the poll loop scans; static so
     * showNotification and the thread share it, and persisted under PUSH_KEY + PUSH_ID.
     */
    static int pushId;
    public static Handler handler;
    Intent mintent;
    int mstartId;
    /**
     * Set only in onCreate, so every static helper here needs the service to have been created
     * first.
     */
    private static SharedPreferences share;
    /**
     * Notification id for show; incremented before each post, so successive posts get distinct ids
     * starting at 1.
     */
    int tag;
    Thread pollThread;
    /**
     * Stores under PUSH_KEY + token; a token already used overwrites the old value.
     */
    public static void savePushInfo(String token, String phone){
        share.edit().putString(PUSH_KEY + token, phone).apply();
    }
    /**
     * Takes the full key, prefix included; a missing key yields an empty string, which the poll
     * loop splits into one part and so skips.
     */
    public static String getPushInfo(String key){
        return share.getString(key, "");
    }
    /**
     * Removes the key exactly as given, so callers pass the prefixed key.
     */
    public static void deleteInfo(String token){
        SharedPreferences.Editor edit = share.edit();
        edit.remove(token);
        edit.apply();
    }
    /**
     * Removes every entry, the saved counter included, while the static pushId in memory keeps its
     * value.
     */
    public static void cleanAll(){
        Log.e("SDKService", "cleanShare");
        share.edit().clear().apply();
    }


    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

        @Override
    public void onCreate() {
        super.onCreate();
            // On API 26+ a notification on an unknown channel is not shown, so the channel must
            // exist before startForeground.
            if (Build.VERSION.SDK_INT >= 26) {
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(PUSH_TAG, getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            // Promotes the service to foreground with a bare notification of id 1.
            startForeground(1, new NotificationCompat.Builder(this, PUSH_TAG).setSmallIcon(R.drawable.smallicon).build());
            Log.e("SDKService", "---onCreate Service");
            // Preferences must be opened before the counter is read on the next lines.
            share = getSharedPreferences(PUSH_TAG, Context.MODE_PRIVATE);
            // An empty value means no counter was saved yet, so the scan starts with zero entries.
            if(getPushInfo(PUSH_KEY+PUSH_ID).equals("")){
                pushId = 0;
            }else {
                pushId = Integer.valueOf(getPushInfo(PUSH_KEY+PUSH_ID));
            }
        // The poll thread runs for the life of the service; onDestroy interrupts it.
        MyThread myThread = new MyThread();
        pollThread = new Thread(myThread);
        pollThread.start();
    }
    /**
     * Increments and saves the counter, then stores "date&news&repeatType" under the new index. If
     * a field is missing, getString throws after the counter was saved, leaving an index with no
     * entry, which the loop skips. News containing "&" splits into more than three parts and is
     * skipped too.
     */
    public static void showNotification(String data){
        try {
            JSONObject json = new JSONObject(data);
            pushId ++;
            savePushInfo(PUSH_ID,String.valueOf(pushId));
            savePushInfo(String.valueOf(pushId),json.getString("date")+"&"+json.getString("news")+"&"+json.getString("repeatType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Called from the poll thread; builds a notification with the app name as title and msg as
     * text, and posts it with id tag.
     */
    public void show(String msg) {
        tag++;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0 起通知只在已创建的渠道上显示
        if (Build.VERSION.SDK_INT >= 26) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(PUSH_TAG, getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        //用builder来设置参数
        NotificationCompat.Builder mBuilder = new NotificationCompat
                .Builder(this, PUSH_TAG)
                .setSmallIcon(R.drawable.smallicon) //：设置状态栏中的小图片
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(msg);
        //PendingIntent 跳转动作
        Intent resultIntent = new Intent(this, UnityGameActivity.class);
        // These flags clear any existing task of the activity, so tapping the notification starts
        // it afresh.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // 在Intent 之外创建一个返回堆栈（TaskStackBuilder） 。
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // 为返回堆栈添加后退序列。这不包括intent本身。
        stackBuilder.addParentStack(UnityGameActivity.class);
        // 为返回堆栈添加Intent。
        stackBuilder.addNextIntent(resultIntent);
        // All notifications share request code 0, so with FLAG_UPDATE_CURRENT they share one
        // PendingIntent. Android 12 起必须指明可变性
        PendingIntent resultPendingIntent = stackBuilder.
                getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Tapping the notification fires the back-stack intent built above.
        mBuilder.setContentIntent(resultPendingIntent);
        //通过builder.build()方法生成Notification对象,并发送通知,id=tag
        Notification notify = mBuilder.build();
        // Adds default sound and vibration on top of whatever defaults the builder set.
        notify.defaults |= Notification.DEFAULT_SOUND;
        notify.defaults |= Notification.DEFAULT_VIBRATE;
        mNotificationManager.notify(tag, notify);
    }

   /**
    * Formats now as MMddHHmm, and getPrettyNumber then drops a leading zero: 5 Jan 09:07 gives
    * "01050907", parsed as 1050907 and returned as "1050907", seven digits.
    */
   public static String getStringDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmm");
        String dateString = formatter.format(currentTime);
        String nam = getPrettyNumber(dateString);
       return nam;
    }
    /**
     * Picks the seven- or eight-digit pattern matching what getPrettyNumber produces, adds day
     * days and then month months, and formats back with the same pattern. Example: "12302200" with
     * day 2 becomes 1 Jan 22:00, formatted "01012200" and returned as "1012200".
     */
    public String addTime(String showDate, int day, int month) {
        Date date = null;
        SimpleDateFormat formatter;
        if(showDate.length() == 8){
            formatter = new SimpleDateFormat("MMddHHmm");
        }else{
            formatter = new SimpleDateFormat("MddHHmm");
        }
        try {
            date = formatter.parse(showDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, day);
            calendar.add(Calendar.MONTH, month);
            date = calendar.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String nam = getPrettyNumber(formatter.format(date));
        return nam;
    }
    /**
     * Parsing through a double strips leading zeros; stripTrailingZeros with toPlainString gives
     * the integer without exponent or ".0". Non-numeric input throws NumberFormatException, and
     * null returns null.
     */
    public static String getPrettyNumber(String number) {
        if(number!=null){
            double a = Double.parseDouble(number);
            return BigDecimal.valueOf(a).stripTrailingZeros().toPlainString();
        }
        return null;
    }
    @Override
    public void onDestroy() {
        Log.i("SDKService", "Service-onDestroy:::");
        // Interrupting ends the thread's sleep with InterruptedException, which breaks its loop.
        if (pollThread != null) {
            pollThread.interrupt();
        }
        // Starts the service again right after it is destroyed; on API 26+ this goes through
        // startForegroundService, which the startForeground call in onCreate answers.
        Intent localIntent = new Intent();
        localIntent.setClass(this, NotificationService.class);
        if(Build.VERSION.SDK_INT>=26){
            startForegroundService(localIntent);
        }else{
            this.startService(localIntent);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("SDKService", "Service-onStartCommand:::"+startId);

        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Counts whole days from a fixed start date to now, divides by 7 and numbers weeks from 1: 10
     * days gives 1.43 weeks and returns 2. Returns -1 on or before the start day, or if the date
     * does not parse.
     */
    public int getWeekOfYear(){
        long days = 0;
        double weeks = 0;
        String startDateStr = "2018-12-31";
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date e = formatter.parse(startDateStr);
            Calendar calendar0 = Calendar.getInstance();
            calendar0.setTime(e);
            long dd0 = calendar0.getTimeInMillis();
            calendar0 = Calendar.getInstance();
            long dd1 = calendar0.getTimeInMillis();
            // Integer division drops partial days.
            days = (dd1 - dd0) / (24 * 60 * 60 * 1000);
            weeks = (double) days / 7.0;
            if(weeks>0) {
                return ((int) weeks + 1);
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return -1;
    }
    /**
     * Poll loop; runs until interrupted.
     */
    public class MyThread implements Runnable {
        public void run() {
            int range=999;
            String[] str;
            int pushDate=0;
            int curDate=0;
            int pushMonth=0;
            int curMonth=0;
            int num22=0;
            int pushWeek=0;
            int curWeek=0;
            int pushDay=0;
            int curDay=0;
            int pushHour=0;
            int pushMin=0;
            int curHour=0;
            int curMin=0;
            while(true){
                try {
                    // Sleeping first means nothing is checked during the first minute.
                    Thread.sleep(60* 1000);//让线程每一分钟执行一次，循环起来

                    if(pushId != 0){
                        for(int i=1;i<=pushId;i++) {
                            // Keys are 1-based, matching the pre-increment in showNotification.
                            str = getPushInfo(PUSH_KEY+i).split("&");
                            if(str.length == 3) {
                                pushDate = Integer.valueOf(str[0]);
                                // Current time in the same packed form, so both numbers split the
                                // same way.
                                curDate = Integer.valueOf(getStringDate());
                                // For 12251830: month = 12, day = 1225 % 100 = 25, hour = 1830 /
                                // 100 = 18, minute = 30. A seven-digit January value splits the
                                // same way, its month being the single leading digit.
                                pushMonth = pushDate / 1000000;
                                pushDay = pushDate / 10000;
                                pushDay = pushDay % 100;
                                // Keeps the full packed value for the weekday rules below, since
                                // pushDate is reduced next.
                                num22 = pushDate;
                                curMonth = curDate / 1000000;
                                curDay = curDate / 10000;
                                curDay = curDay % 100;

                                pushDate = pushDate % 10000;
                                pushHour = pushDate / 100;
                                pushMin = pushDate % 100;
                                curDate = curDate % 10000;
                                curHour = curDate / 100;
                                curMin = curDate % 100;
                                    // Only hour and minute decide a hit; 999 marks a different
                                    // hour so range cannot be zero.
                                    if (pushHour == curHour) {
                                        range = pushMin - curMin;
                                    }else{
                                        range=999;
                                    }
                                if (range == 0) {
                                    Log.e("ThreadRunable", "range hit **************************"+range);
                                    // Type 0 fires once on the exact month and day, then is
                                    // deleted. Type 1 fires every day at that time, type 2 weekly,
                                    // and types 3 and 4 weekly on odd or even values of
                                    // getWeekOfYear.
                                    int type = Integer.valueOf(str[2]);
                                    Log.e("ThreadRunable", "reladateStr **************************"+getStringDate());

                                    if (type == 0) {
                                        Log.e("ThreadRunable", "show0 **************************");
                                        if ((pushMonth == curMonth) && (pushDay == curDay)) {
                                            show(str[1]);
                                            // Deleting leaves pushId unchanged; later scans read
                                            // an empty string at that index and skip it.
                                            deleteInfo(PUSH_KEY + i);
                                        }
                                    }else if(type == 1){
                                        Log.e("ThreadRunable", "show1 **************************");
                                        show(str[1]);
                                    }else if(type == 2){
                                        Log.e("ThreadRunable", "show2 **************************");
                                        // Weekday is taken from the digits above the lowest five,
                                        // with 7 mapped to 0. DAY_OF_WEEK counts Sunday as 1, so
                                        // minus one gives Sunday 0 through Saturday 6: 501830
                                        // gives 5, which matches Friday.
                                        pushWeek = num22/100000;
                                        if(pushWeek == 7){
                                            pushWeek = 0;
                                        }
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(new Date());
                                        curWeek = calendar.get(Calendar.DAY_OF_WEEK);
                                        Log.e("ThreadRunable", "pushWeek **************************"+pushWeek);
                                        Log.e("ThreadRunable", "curWeek **************************"+curWeek);
                                        if(pushWeek == curWeek-1) {

                                            show(str[1]);
                                        }
                                    }else if(type == 3){
                                        // A -1 result from getWeekOfYear fails the first test, so
                                        // nothing fires before the start date.
                                        if(getWeekOfYear()>=0 && getWeekOfYear()%2 == 1){
                                        Log.e("ThreadRunable", "show3 **************************");
                                        pushWeek = num22/100000;
                                        if(pushWeek == 7){
                                            pushWeek = 0;
                                        }
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(new Date());
                                        curWeek = calendar.get(Calendar.DAY_OF_WEEK);

                                        Log.e("ThreadRunable", "pushWeek **************************"+pushWeek);
                                        Log.e("ThreadRunable", "curWeek **************************"+curWeek);
                                        if(pushWeek == curWeek-1) {
                                            show(str[1]);
                                        }
                                        }
                                    }else if(type == 4){
                                        // Same weekday check as type 2, applied only on even week
                                        // counts.
                                        if(getWeekOfYear()>=0 && getWeekOfYear()%2 == 0){
                                        Log.e("ThreadRunable", "show4 **************************");
                                        pushWeek = num22/100000;
                                        if(pushWeek == 7){
                                            pushWeek = 0;
                                        }
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(new Date());
                                        curWeek = calendar.get(Calendar.DAY_OF_WEEK);
                                        Log.e("ThreadRunable", "pushWeek **************************"+pushWeek);
                                        Log.e("ThreadRunable", "curWeek **************************"+curWeek);
                                        if(pushWeek == curWeek-1) {
                                            show(str[1]);
                                        }
                                        }
                                    }
                                }

                            }
                        }
                    }
                } catch (InterruptedException e) {
                    // The interrupt from onDestroy ends the thread.
                    break;
                } catch (Exception e) {
                    // Any other failure, such as a non-numeric stored field, is logged and the
                    // loop waits for the next minute; entries after the failing index are not
                    // checked that minute.
                    e.printStackTrace();
                }

            }
        }

    }
}
